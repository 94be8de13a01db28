/*
 * Opens a PDF from either the attachment handed over in DisplayMessageActivity.pendingAttachment
 * or the Uri of the starting intent, and shows it in a PDFView. onStart and onResume call
 * checkNetworkAndLoad while loadOnStart is set; that either waits for the VPN tunnel with the
 * progress shown, or starts PdfLoadTask. The task's background call, loadPdfDocument, reads the
 * bytes, decrypts a .ppdf, checks them and writes them to the cache file, then posts
 * PdfOpenCacheRunnable or PdfOpenUriRunnable to the UI thread. The view reports back through
 * loadComplete and onPageChanged, which keep pageCount and currentPage for the page label and the
 * page picker. The volatile cancelled flag, set by back and onDestroy, makes a running load return
 * without a result.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.data.ColorCodes;
import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.lib.CompoundFileReader;
import com.ralrafen.android.rightswatch.lib.base.LicensedFragmentActivity;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgMessage;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgParser;
import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.labels.RightsFlags;
import com.ralrafen.android.rightswatch.lib.rights.RpmsgFlags;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;
import com.ralrafen.android.rightswatch.lib.vpn.VpnState;
import com.ralrafen.android.rightswatch.mobile.MobileServiceWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Shows a PDF attachment, or a PDF file given by Uri. A protected .ppdf is decrypted with the
 * licence of the rights service first; it then shows its classification banner and, unless its
 * rights allow extracting, the "do not copy" overlay. Tapping the page label opens the page picker.
 */
public class ShowPdfActivity extends LicensedFragmentActivity
        implements PdfPageHost, OnLoadCompleteListener, OnPageChangeListener {

    static final String TAG = ShowPdfActivity.class.getSimpleName();

    /* The decrypted (or plain) document, read by PdfOpenCacheRunnable. */
    private static final String CACHE_FILE_NAME = "unprotected.pdf";

    /**
     * The activity itself, used for system services, preferences and the ErrorDialogs built in
     * decryptDocument.
     */
    Context context = this;
    /**
     * Read once in onCreate; when true, loadPdfDocument does not decrypt a protected PDF but shows
     * a toast and finishes the activity.
     */
    boolean azureRmsEnabled = false;
    /**
     * Set by onCreate only when there is input; while true, onStart and onResume call
     * checkNetworkAndLoad again, and the branch that starts the load clears it.
     */
    private boolean loadOnStart = false;
    /**
     * Set while a load waits for the VPN tunnel; onResume clears it when it reports a failed
     * connection.
     */
    private boolean vpnPending = false;
    /**
     * True when the bytes came from an in-memory attachment rather than a Uri; it is passed to
     * checkVpnStatus and keeps onResume from showing the VPN failure dialog.
     */
    private boolean fromCache = false;
    private boolean offline = false;
    /**
     * Chosen by file name alone, trimmed and lower-cased, so " Report.PPDF" counts as protected.
     */
    private boolean protectedPdf = false;

    /* Views */
    PDFView pdfView;
    PdfOverlayView overlayView;
    ProgressBar loadingProgress;
    private TextView pageLabel;
    private LinearLayout classificationLayout;
    private TextView classificationNameView;

    /**
     * Read and written only inside the synchronized startLoadTask, clearLoadTask and
     * cancelLoadTask.
     */
    private PdfLoadTask loadTask;
    /* The attachment bytes, or the Uri of the file as a String; cleared once the load has it. */
    Object inputData = null;
    /* The Uri that PdfOpenUriRunnable opens. */
    String pendingPath = null;
    MlsConfig rmsSession = null;
    /**
     * Reset to null at the start of each load; plain files get a message with unprotected set,
     * protected ones get the rights flags and classification that updateClassificationBanner
     * reads.
     */
    RpmsgMessage rights = null;
    /**
     * Volatile because the UI thread sets it while the background load reads it.
     */
    volatile boolean cancelled = false;
    boolean documentLoaded = false;
    boolean showDoNotCopy = true;
    /**
     * A dialog from an earlier run; onStart dismisses it, and onResume reloads once it has been
     * closed.
     */
    AlertDialog dialog = null;
    /**
     * Zero-based; pageCount 0 means no document is shown.
     */
    int currentPage = 0;
    int pageCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        azureRmsEnabled = sharedPref.getBoolean(getResources().getString(R.string.key_pref_azure_rms_mde), false);

        setContentView(R.layout.activity_show_pdf);
        this.pdfView = (PDFView) findViewById(R.id.pdfView);
        this.overlayView = (PdfOverlayView) findViewById(R.id.pdfOverlayView);
        this.loadingProgress = (ProgressBar) findViewById(R.id.loading_pdf_progress);
        this.pageLabel = (TextView) findViewById(R.id.textViewPdfPage);
        this.classificationLayout = (LinearLayout) findViewById(R.id.classificationLayout);
        this.classificationNameView = (TextView) findViewById(R.id.textViewClassificationName);
        this.pageLabel.setOnClickListener(new PdfPageLabelClickListener(this));

        String fileName = null;
        // The static hand-over is cleared at once, so a later start of this activity does not show
        // the same attachment again.
        Attachment attachment = DisplayMessageActivity.pendingAttachment;
        if (attachment != null) {
            DisplayMessageActivity.pendingAttachment = null;
            fromCache = true;
            fileName = attachment.fileName;
            inputData = attachment.data;
        } else {
            Intent intent = getIntent();
            // A missing intent or an intent without data leaves inputData null.
            Uri uri = (intent != null) ? intent.getData() : null;
            if (uri != null) {
                fileName = uri.getLastPathSegment();
                inputData = uri.toString();
            }
        }
        protectedPdf = fileName != null && fileName.trim().toLowerCase().endsWith(".ppdf");

        // With no input from either source loadOnStart stays false, so no load is ever tried; the
        // only way on is the OK button of the error.
        if (inputData == null) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(R.string.err_critical_error);
            ad.setMessage("Attachment data field missing");
            ad.setCancelable(false);
            ad.setPositiveButton(R.string.ok_text, new PdfErrorCloseListener(this));
            ad.show();
            return;
        }
        // Loading waits for onStart, which follows onCreate.
        loadOnStart = true;
        // With pageCount still 0 the label is empty and disabled.
        updatePageControls();
    }

    private void checkNetworkAndLoad() {

        offline = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network, or one that is neither connected nor connecting, counts as offline;
        // offline skips the VPN wait and tries the load directly.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            // we're offline
            offline = true;
        }

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean VPN = sharedPref.getBoolean(context.getString(R.string.key_pref_use_vpn), false);
        // The wait happens only online, with the VPN preference on and no tunnel up; loadOnStart
        // stays true, so the next onStart or onResume checks again.
        if (!offline && VPN && VpnConnectionHelper.isTunnelUp() == false) {
            vpnPending = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PdfShowProgressRunnable(this));
            VpnConnectionHelper vpn = VpnConnectionHelper.getInstance();
            vpn.checkVpnStatus(fromCache);

        } else {
            MlsConfigService.setUpdatesEnabled(true);
            loadOnStart = false;
            startLoadTask();
        }
    }

    /* The task is stored after execute, so that its onPreExecute cancels only an earlier one. */
    private synchronized void startLoadTask() {
        PdfLoadTask task = new PdfLoadTask(this, (byte) 0);
        task.execute(inputData);
        loadTask = task;
    }

    final synchronized void clearLoadTask() {
        loadTask = null;
    }

    /**
     * Cancels a load task that is still running, and clears the cancel request for the next load.
     */
    final synchronized void cancelLoadTask() {
        if (loadTask != null) {
            // cancelled is reset after this so that the next load is not dropped.
            loadTask.cancel(false);
            loadTask = null;
        }
        cancelled = false;
    }

    @Override
    public void onBackPressed() {
        // A load still running in the background then returns null and neither opens the document
        // nor reports an error.
        cancelled = true;
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onStart();

        // Covers both the first start after onCreate and a return while the load still waits.
        if (loadOnStart) {
            checkNetworkAndLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (loadOnStart) {
            checkNetworkAndLoad();

        } else {

            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(context);
            boolean VPN = sharedPref.getBoolean(context.getString(R.string.key_pref_use_vpn), false);
            // The VPN failure is reported only for a Uri source, online, with the VPN preference
            // on, after a wait was started and the helper reports CONNECT_FAILED.
            if (!offline && !fromCache &&
                    VPN && vpnPending == true && VpnConnectionHelper.getInstance().connectionState == VpnState.CONNECT_FAILED) {
                vpnPending = false;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new PdfHideProgressRunnable(this));
                AlertDialog.Builder builder = VpnConnectionHelper.getInstance().createErrorDialog();
                // Without a builder no dialog is shown, but the progress has already been hidden.
                if (builder != null) {
                    builder.setNegativeButton(R.string.close_button, new PdfCloseListener(this)).show();
                }
            } else {

                MlsConfigService.start(this);

                // A config error dialog was closed: load again.
                if (dialog != null && !dialog.isShowing()) {
                    dialog = null;
                    MlsConfigService.setUpdatesEnabled(true);
                    startLoadTask();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // cancelLoadTask resets cancelled to false, so it must run before cancelled is set, or a
        // running load would still deliver its result.
        cancelLoadTask();
        cancelled = true;
        // Removes the decrypted copy so it does not outlive the activity.
        new File(getCacheDir(), CACHE_FILE_NAME).delete();
        super.onDestroy();
    }

    /**
     * Runs in PdfLoadTask's background thread. Gets the plain PDF (reading the file, and
     * decrypting a .ppdf) and posts its opening in the view. Returns the error text, or null.
     */
    final String loadPdfDocument(byte[] data, String path) {
        String error = null;
        try {
            // Checked at the start, after decrypting and in the catch, so a cancel at any of these
            // points yields null rather than an error.
            if (cancelled) return null;
            this.rights = null;
            // A plain file given by Uri is not read into memory; PdfOpenUriRunnable opens it from
            // pendingPath.
            if (path != null && !protectedPdf) {
                // the view reads a plain file at its Uri
                this.rights = new RpmsgMessage();
                this.rights.unprotected = true;
                this.pendingPath = path;
                runOnUiThread(new PdfOpenUriRunnable(this));
                return null;
            }
            if (path != null) {
                // A protected file given by Uri is read completely into memory before decrypting.
                data = RpmsgParser.readUriBytes(getContentResolver(), Uri.parse(path));
            }
            if (data == null || data.length <= 0) {
                throw new Exception("Attachment data field missing");
            }
            if (protectedPdf) {
                if (azureRmsEnabled) {
                    runOnUiThread(new PdfAzureToastRunnable(this));
                    runOnUiThread(new PdfHideProgressRunnable(this));
                    // Returns null, so no error dialog follows the toast.
                    finish();
                    return null;
                }
                ByteArrayContainer plainText = new ByteArrayContainer();
                ErrorDialog status = decryptDocument(data, plainText);
                // The ErrorDialog's message becomes the returned error text.
                if (status != null) throw new Exception(status.getMessage());
                data = plainText.m_Data;
            } else {
                this.rights = new RpmsgMessage();
                this.rights.unprotected = true;
            }
            if (cancelled) return null;
            // Applies to decrypted and plain attachment bytes alike.
            if (!isPdf(data)) {
                throw new Exception("Corrupted PDF file");
            }
            // Written before the open is posted, since PdfOpenCacheRunnable reads the cache file.
            writeCacheFile(data);
            runOnUiThread(new PdfOpenCacheRunnable(this));
        } catch (final Exception e) {
            e.printStackTrace();
            if (cancelled) return null;
            error = e.getMessage();
            // A failure thus always returns non-empty text to the caller.
            if (error == null || error.isEmpty()) error = "Unknown error";
        }
        return error;
    }

    /**
     * Reads the publishing licence and the encrypted package of a protected PDF, gets the user's
     * rights and the classification from the rights service, and decrypts the document.
     */
    private ErrorDialog decryptDocument(byte[] buffer, ByteArrayContainer plainText) {
        // A protected PDF must be a compound file; anything else is rejected before the rights
        // service is asked.
        if (!CompoundFileReader.isCompoundFile(buffer)) {
            return new ErrorDialog(context, "Corrupted PDF file");
        }
        StringContainer encryptInfo = new StringContainer();
        StringContainer objectId = new StringContainer();
        ByteArrayContainer primaryStream = new ByteArrayContainer();
        // The encryptInfo text also yields the object id that getRights and decryptContent need.
        boolean success = CompoundFileReader.readPrimaryStream(buffer, encryptInfo, primaryStream);
        if (!success || !MobileServiceWrapper.extractObjectId(encryptInfo.m_String, objectId)) {
            return new ErrorDialog(context, "Corrupted PDF file");
        }
        ByteArrayContainer encryptedContent = new ByteArrayContainer();
        // dataLength is the size of the plain document; zero or less means there is no package to
        // decrypt.
        int dataLength = CompoundFileReader.readEncryptedPackage(buffer, encryptedContent);
        if (dataLength <= 0) {
            return new ErrorDialog(context, "Corrupted PDF file");
        }

        // The wrapper is initialised before each getRights call.
        ErrorDialog status = MobileServiceWrapper.getInstance().initialize(getApplicationContext());
        if (status != null) return status;
        StringContainer rightsInfo = new StringContainer();
        status = MobileServiceWrapper.getInstance().getRights(encryptInfo.m_String, objectId.m_String, rightsInfo, null);
        if (status != null) return status;

        // The response must be exactly two lines: the classification, then the rights text for the
        // user. For "Secret;3;2" the title is "Secret", the colour text is looked up for 3, and if
        // that text is empty summary becomes "2", otherwise fileName holds the colour; any other
        // number of fields leaves title null and the banner hidden.
        String[] responseLines = rightsInfo.m_String.split("\n");
        if (responseLines.length != 2) {
            return new ErrorDialog(context, R.string.invalid_mark_response_alert_dialog_message);
        }
        this.rights = new RpmsgMessage();
        this.rights.rights = new RightsFlags(responseLines[1], rmsSession.userEmail);
        this.rights.permissions = new RpmsgFlags(responseLines[1], rmsSession.userEmail);
        String[] parts = responseLines[0].split(";");
        if (parts.length == 3) {
            this.rights.title = parts[0];
            this.rights.body = parts[1];
            String hexCode = ColorCodes.getColorText(rmsSession, Integer.parseInt(parts[1]));
            if (hexCode.equals("")) {
                this.rights.summary = parts[2];
            } else {
                this.rights.fileName = hexCode;
            }
        }

        status = MobileServiceWrapper.getInstance().decryptContent(encryptedContent.m_Data,
                encryptInfo.m_String, objectId.m_String, plainText, new StringContainer());
        if (status != null) return status;
        // Output shorter than dataLength is rejected; longer output is cut, e.g. 4112 decrypted
        // bytes with dataLength 4100 lose their last 12.
        if (plainText.m_Data == null || plainText.m_Data.length < dataLength) {
            return new ErrorDialog(context, "Corrupted PDF file");
        }
        plainText.m_Data = Arrays.copyOf(plainText.m_Data, dataLength);
        return null;
    }

    /* A PDF starts with its header and ends with its end-of-file marker. */
    private static boolean isPdf(byte[] data) {
        // ISO-8859-1 maps each byte to one char, so the markers are matched byte for byte. A
        // 500-byte file gives tailStart max(0, 500 - 1024) = 0, so head and tail both cover the
        // whole file.
        String head = new String(data, 0, Math.min(data.length, 1024), java.nio.charset.StandardCharsets.ISO_8859_1);
        int tailStart = Math.max(0, data.length - 1024);
        String tail = new String(data, tailStart, data.length - tailStart, java.nio.charset.StandardCharsets.ISO_8859_1);
        return head.contains("%PDF-") && tail.contains("%%EOF");
    }

    private void writeCacheFile(byte[] data) throws IOException {
        // Overwrites the previous cache file; the stream is closed even if the write fails.
        File file = new File(getCacheDir(), CACHE_FILE_NAME);
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            outputStream.write(data);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }

    /* Nothing is shown after a cancelled load. */
    final void resetDocumentView() {
        this.pageCount = 0;
        this.currentPage = 0;
        // The file is deleted and the view hidden so nothing of the cancelled document stays on
        // screen or on disk.
        this.pdfView.setVisibility(View.INVISIBLE);
        new File(getCacheDir(), CACHE_FILE_NAME).delete();
    }

    final void updatePageControls() {
        // Page numbers show one-based: currentPage 0 of 12 passes 1 and 12 to the string.
        String text = this.pageCount > 0 ?
                getResources().getString(R.string.activity_show_pageof, this.currentPage + 1, this.pageCount) : "";
        this.pageLabel.setText(text);
        // Enabled only with more than one page, so the page picker cannot open for a single page.
        this.pageLabel.setEnabled(this.pageCount > 1);
    }

    /* The banner shows the classification of a protected document, in its colour. */
    final void updateClassificationBanner() {
        // Level -1 is the fallback colour, used when there is no banner or the level is not a
        // number.
        int classificationColor = classificationColor(-1);
        this.classificationLayout.setVisibility(View.GONE);
        if (rights != null && !rights.unprotected && rights.title != null) {
            classificationLayout.setVisibility(View.VISIBLE);
            classificationNameView.setText(rights.title);
            classificationNameView.setSelected(true);
            try {
                // An empty colour text means the colour comes from the classification level kept
                // in summary; otherwise it is parsed from the stored colour text.
                if (rights.getFileName().equals("")) {
                    classificationColor = classificationColor(Integer.valueOf(rights.summary));
                } else {
                    classificationColor = ColorCodes.parseHexColor(getResources(), rights.getFileName());
                }
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
                classificationColor = classificationColor(-1);
            }
        }
        this.classificationLayout.setBackgroundColor(classificationColor);
    }

    private int classificationColor(int classificationLevel) {
        return getResources().getColor(
                ColorCodes.getClassificationColor(classificationLevel));
    }

    @Override
    public final void loadComplete(int pages) {
        Log.d(TAG, "loaded " + pages + " pages");
        // The progress is hidden and the view shown only once the library reports the loaded page
        // count.
        this.pageCount = pages;
        this.loadingProgress.setVisibility(View.INVISIBLE);
        this.pdfView.setVisibility(View.VISIBLE);
        this.pdfView.setEnabled(true);
        updatePageControls();
    }

    @Override
    public final void onPageChanged(int page, int pages) {
        this.currentPage = page;
        this.pageCount = pages;
        // The overlay is redrawn for each new page.
        this.overlayView.setFoxitDoc(null, page);
        updatePageControls();
    }

    @Override
    public final void onPageSelected(int page) {
        // Called from the page picker; onPageChanged then updates currentPage and the label.
        this.pdfView.showPage(page);
    }

    @Override
    public final int getPageCount() {
        return this.pageCount;
    }

    @Override
    public final int getCurrentPage() {
        return this.currentPage;
    }
}
