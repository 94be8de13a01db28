/*
 * Displays a Word, Excel or PowerPoint document and colours the screen by its classification. The
 * document comes either from an attachment that DisplayMessageActivity leaves in a static field,
 * or from the data URI of the launching intent. onCreate picks the document type from the file
 * extension or MIME type and opens a DocumentViewer; onStart or onResume then checks the network
 * and VPN preference and starts an OfficeLoadTask. processDocumentBytes tells protected compound
 * files from plain ones. Protected content is decrypted either through MobileServiceWrapper or,
 * when the rights-management preference is set, by an asynchronous policy acquisition whose result
 * arrives in handleStatusMessage; clear bytes go to a randomly named cache file that onDestroy
 * deletes. The cancelled flag, loadTask, tempFile and classification are shared across these
 * steps, and the viewer reports progress, errors and page changes through callback methods, most
 * of which hand their work to the UI thread.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.UserPolicyType;
import com.microsoft.rightsmanagement.exceptions.InvalidParameterException;
import com.ralrafen.android.rightswatch.application.App;
import com.ralrafen.android.rightswatch.application.ContentKind;
import com.ralrafen.android.rightswatch.application.DocumentFragment;
import com.ralrafen.android.rightswatch.application.PolicyAcquisitionCallback;
import com.ralrafen.android.rightswatch.application.PolicyRefresher;
import com.ralrafen.android.rightswatch.application.StatusListener;
import com.ralrafen.android.rightswatch.application.StatusMessage;
import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.data.ColorCodes;
import com.ralrafen.android.rightswatch.lib.Attachment;
import com.ralrafen.android.rightswatch.lib.CompoundFileReader;
import com.ralrafen.android.rightswatch.lib.base.LicensedFragmentActivity;
import com.ralrafen.android.rightswatch.lib.containers.BooleanContainer;
import com.ralrafen.android.rightswatch.lib.containers.ByteArrayContainer;
import com.ralrafen.android.rightswatch.lib.containers.StringContainer;
import com.ralrafen.android.rightswatch.lib.soap2.ErrorDialog;
import com.ralrafen.android.rightswatch.lib.labels.RightsFlags;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgMessage;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgParser;
import com.ralrafen.android.rightswatch.lib.rights.RpmsgFlags;
import com.ralrafen.android.rightswatch.lib.vpn.VpnConnectionHelper;
import com.ralrafen.android.rightswatch.lib.vpn.VpnState;
import com.ralrafen.android.rightswatch.mobile.MobileServiceWrapper;
import com.ralrafen.android.rightswatch.viewer.ClassificationLevel;
import com.ralrafen.android.rightswatch.viewer.DocumentCallback;
import com.ralrafen.android.rightswatch.viewer.DocumentViewer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

/**
 * Serves as the viewer's DocumentCallback, as the page host for the page selector, as the
 * ClassificationProvider for the rights dialog, and as the StatusListener that receives the policy
 * fragment's messages.
 */
public class ShowOfficeActivity extends LicensedFragmentActivity
        implements StatusListener, PolicyRefresher, DocumentCallback, PdfPageHost, ClassificationProvider {

    /**
     * Looked up by tag in onCreate, so a recreated activity reuses the fragment already added
     * instead of adding a second one. After a successful acquisition it holds the user policy and
     * the decrypted document bytes.
     */
    private DocumentFragment policyFragment = null;
    /**
     * Read from preferences in onCreate. When true, a protected file goes through UserPolicy
     * acquisition, and processDocumentBytes returns before writing any temp file.
     */
    boolean azureRmsEnabled = false;
    /**
     * Set in onCreate and cleared on a setup failure or once a load task has been started. While a
     * VPN check is pending it stays true, so onResume calls checkNetworkAndLoad again.
     */
    private boolean loadOnStart = false;
    /**
     * Number of document bytes that writeTempFile writes; -1 until processDocumentBytes sets it
     * from the encrypted package length or from the plain buffer length.
     */
    int dataLength = -1;
    private final long timeoutMillis = 60_000L;
    /**
     * The activity itself, used as the context for system services, preferences and error dialogs.
     */
    Context appContext = this;

    /* Views */
    private LinearLayout documentBackground;
    private ImageButton viewRightsButton;
    private ImageView padlockImage;
    private RelativeLayout contentContainer;
    ProgressBar loadingProgress;
    private TextView pageLabel;
    private ImageButton firstPageButton;
    private ImageButton previousPageButton;
    private ImageButton nextPageButton;
    private ImageButton lastPageButton;

    HorizontalScrollView sheetScrollView;
    LinearLayout sheetSelectorContainer;
    LinearLayout pageSelectorContainer;

    private LinearLayout classificationLayout;
    private TextView classificationNameView;

    DocumentViewer viewer;
    private OfficeLoadTask loadTask;
    /**
     * Volatile because the back button and onDestroy set it, while the loading code reads it
     * between steps to stop early.
     */
    volatile boolean cancelled = false;
    /**
     * True when no pending attachment existed, so loadDocumentData must prepare the rights session
     * itself; onCreate does that only for attachments.
     */
    private volatile boolean fromIntent = false;
    /**
     * One of ClassificationLevel.WORD, EXCEL or POWERPOINT. It chooses the viewer mode and the
     * temp-file extension, and only POWERPOINT gets page controls.
     */
    int documentType = 0;
    /**
     * Shared error returned when processing fails with an exception, is cancelled, or cannot write
     * the temp file.
     */
    private ErrorDialog unknownError = new ErrorDialog("ERROR", "Unknown error");
    volatile boolean busy = false;
    /**
     * onStart dismisses and clears it. In onResume, a reference that is still set but no longer
     * showing triggers a fresh load.
     */
    AlertDialog dialog = null;
    /**
     * Marks a load deferred until the VPN tunnel is up; onResume uses it to tell a failed VPN
     * connection apart from an ordinary resume.
     */
    private boolean vpnPending = false;
    /**
     * True when the document came from an attachment. It is passed to the VPN status check and
     * suppresses the VPN-failure dialog in onResume.
     */
    private boolean fromCache = false;
    private boolean offline = false;
    /**
     * Cache file holding the clear document. It is null before processing and after any failure,
     * and loadDocumentData only processes bytes while it is null.
     */
    File tempFile = null;
    /**
     * Both counts are 1-based as shown on the page label; a pageCount of 0 means no pages are
     * known and clears the label.
     */
    int currentPage = 0;
    int pageCount = 0;
    /**
     * Result of rights processing. Its signed flag marks an unprotected document, and its body,
     * summary and fileName fields carry the policy id, colour index and hex colour used by
     * updateClassificationView.
     */
    RpmsgMessage classification = null;
    Attachment attachment = null;
    /**
     * Session configuration from App.prepareSession; it supplies the user email and the policy and
     * colour tables used for lookups.
     */
    MlsConfig rightsContext = null;
    long startTime = System.currentTimeMillis();

    /**
     * Cancels the load task without interrupting it, then asks the viewer to stop its own loading.
     * It is synchronized with clearLoadTask so both never touch the loadTask field at the same
     * time, and the field is cleared even if cancel throws.
     */
    private synchronized void releaseViewer() {
        if(loadTask!=null){
            try{
                OfficeLoadTask task = loadTask;
                task.cancel(false);
            }catch(Exception ex){
                ex.printStackTrace();
            }
            loadTask = null;
        }
        if(viewer!=null){
            viewer.cancelLoad();
        }
    }

    /**
     * Called when a load finishes or fails, so a later releaseViewer does not cancel a task that
     * is already done.
     */
    final synchronized void clearLoadTask(){
        loadTask = null;
    }

    /**
     * Later code checks viewer for null before applying rights or navigating pages, so dropping it
     * turns those steps off.
     */
    final void resetDocumentState(){
        this.viewer = null;
    }

    // the saved page has been handed back to the viewer
    final void restoreViewerState(){
        busy = false;
    }

    // the window's progress bar shows while a load task runs
    final void updateLoadingState(){
        setProgressBarVisibility(loadTask != null);
    }

    /**
     * cancelled is set before releasing, so loading code that is already running sees it and
     * returns instead of reporting an error.
     */
    @Override
    public void onBackPressed(){
        cancelled = true;
        releaseViewer();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        policyFragment = (DocumentFragment)fm.findFragmentByTag(DocumentFragment.FRAGMENT_TAG);
        // create the DocumentFragment if it doesn't exist yet
        if(policyFragment == null) {
            policyFragment = new DocumentFragment();
            // The commit runs later, but the field already points at the new fragment, so code in
            // this activity can use it right away.
            fm.beginTransaction().add(policyFragment, DocumentFragment.FRAGMENT_TAG).commit();
        }

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this.getApplicationContext());
        azureRmsEnabled = sharedPref.getBoolean(getResources().getString(R.string.key_pref_azure_rms_mde), false);

        // Set before any setup that can fail; the catch below clears it so that no load starts for
        // an unusable document.
        loadOnStart = true;
        // get the relevant view objects from the UI layout
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_show_office);
        this.contentContainer = (RelativeLayout)findViewById(R.id.office_content_container);
        this.viewRightsButton = (ImageButton)findViewById(R.id.imageButtonViewRights);
        this.padlockImage = (ImageView)findViewById(R.id.officePadlockImageView);
        this.loadingProgress = (ProgressBar)findViewById(R.id.loading_office_progress);
        this.pageLabel = (TextView)findViewById(R.id.textViewPdfPage);
        this.firstPageButton = (ImageButton)findViewById(R.id.imageButtonPdfFirstPage);
        this.previousPageButton = (ImageButton)findViewById(R.id.imageButtonPdfPreviousPage);
        this.nextPageButton = (ImageButton)findViewById(R.id.imageButtonPdfNextPage);
        this.lastPageButton = (ImageButton)findViewById(R.id.imageButtonPdfLastPage);
        this.sheetScrollView = (HorizontalScrollView)findViewById(R.id.sheet_selector_bar_scroll);
        this.sheetSelectorContainer = (LinearLayout)findViewById(R.id.sheet_selector_bar_container);
        this.pageSelectorContainer = (LinearLayout)findViewById(R.id.page_selector_container);
        this.classificationLayout = (LinearLayout)findViewById(R.id.officeClassificationLayout);
        this.classificationNameView = (TextView)findViewById(R.id.textViewClassificationName);
        this.documentBackground = (LinearLayout)findViewById(R.id.officeDocumentBackground);
        // Stays disabled until updateClassificationView knows whether the user may view or lend
        // the rights.
        viewRightsButton.setEnabled(false);

        try {
            // Static handoff from DisplayMessageActivity. It is cleared at once so a later launch
            // from an intent does not pick up the same attachment.
            this.attachment = DisplayMessageActivity.pendingAttachment;
            String fileName = null, mimeType = null;
            if(attachment!=null){

                DisplayMessageActivity.pendingAttachment = null;
                fromCache = true;
                StringContainer errorContainer = new StringContainer();
                // Attachments need the rights session now; a non-null error string is turned into
                // an exception and ends in the critical-error dialog below.
                this.rightsContext = App.prepareSession(getApplicationContext(), errorContainer);
                if(errorContainer.m_String!=null ) {
                    throw new Exception(errorContainer.m_String);
                }
                fileName = attachment.fileName;
            }
            // No handed-over attachment, so the document is read from the intent's data URI.
            if(attachment==null){
                fromIntent = true;
                Intent intent = getIntent();
                if(intent!=null){
                    ContentResolver resolver = getContentResolver();
                    Uri uri =  intent.getData();
                    mimeType = intent.getType();
                    if(mimeType!=null){
                        mimeType = mimeType.toLowerCase();
                    }

                    int end;
                    // The file name is the part of the URI string after its last '/'. The name
                    // needs at least two characters: for a path ending "/a", end + 2 equals the
                    // length and no name is taken.
                    if(resolver!=null && uri!=null) {
                        String path = uri.toString();
                        if (path != null) {
                            end = path.lastIndexOf('/');
                        } else {
                            end = 0;
                        }
                        if (end > 0 && end + 2 < path.length()) {
                            fileName = path.substring(end + 1).trim();
                        }
                        if (fileName != null) {
                            // Reads the whole content; if it returns null, attachment stays null
                            // and loadDocumentData later has nothing to process.
                            byte[] contents = RpmsgParser.readUriBytes(resolver, uri);
                            if (contents != null) {
                                attachment = new Attachment(fileName, "", contents);
                            }
                        }
                    }
                }
            }

            // Strips any directory part with either slash kind, e.g. "dir\sub/file.xlsx" becomes
            // "file.xlsx", while a name ending in a slash becomes empty and then null.
            if(fileName!=null&&fileName.length()>0){
                int slash1 = fileName.lastIndexOf("/"), slash2 = fileName.lastIndexOf("\\");
                int lastSlash = Math.max(slash1, slash2);
                if(lastSlash >= 0){
                    fileName = fileName.substring(lastSlash + 1);
                }
                if(fileName != null && fileName.length() <= 0){
                    fileName = null;
                }
            }else{
                fileName =  null;
            }
            int lastDot = 0;
            String extension = null;
            // lastDot is one past the last '.', so 0 means no dot. For "report.docx" the dot is at
            // 6, lastDot is 7 and the extension is "docx"; for "report." lastDot equals the length
            // and there is no extension.
            if(fileName != null && (lastDot = fileName.lastIndexOf('.') + 1) > 0 && lastDot < fileName.length()){
                extension = fileName.substring(lastDot);
            }

            // Either the extension or the MIME type is enough to choose a type. The Open XML types
            // are tested before the legacy ones, and each legacy branch records its type and then
            // throws "not supported".
            if ((extension != null && extension.equalsIgnoreCase("docx")) ||
                    (mimeType != null && mimeType.contains(
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"))) {
                this.documentType = ClassificationLevel.WORD;

            } else if ((extension != null && extension.equalsIgnoreCase("xlsx")) ||
                    (mimeType != null && mimeType.contains(
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))) {
                this.documentType = ClassificationLevel.EXCEL;

            } else if ((extension != null && extension.equalsIgnoreCase("pptx")) ||
                    (mimeType != null && mimeType.contains(
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation"))) {
                this.documentType = ClassificationLevel.POWERPOINT;

            } else if ((extension != null && extension.equalsIgnoreCase("doc")) ||
                    (mimeType != null && mimeType.contains(
                            "application/msword"))) {
                    this.documentType = ClassificationLevel.WORD;
                    throw new Exception("File type is not supported");

            } else if ((extension != null && extension.equalsIgnoreCase("xls")) ||
                    (mimeType != null && mimeType.contains(
                            "application/vnd.ms-excel"))) {
                    this.documentType = ClassificationLevel.EXCEL;
                    throw new Exception("File type is not supported");

            } else if ((extension != null && extension.equalsIgnoreCase("ppt")) ||
                    (mimeType != null && mimeType.contains(
                            "application/vnd.ms-powerpoint"))) {
                    this.documentType = ClassificationLevel.POWERPOINT;
                    throw new Exception("File type is not supported");

            } else {
                throw new Exception("File type is not office");
            }

            // The viewer is opened before any bytes are loaded, and the document type fixes its
            // layout.
            this.viewer = new DocumentViewer(this);
            this.viewer.open(this.documentType, this, this.contentContainer);
            // Only presentations get a clickable page label, which opens the page selection
            // through OfficePageLabelClickListener.
            if(this.documentType == ClassificationLevel.POWERPOINT){
                this.pageLabel.setClickable(true);
                this.pageLabel.setOnClickListener(new OfficePageLabelClickListener(this));
            }
        }catch(Exception ex){
            loadOnStart = false;
            logMessage(ex.getMessage());
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(R.string.err_critical_error);
            ad.setMessage(ex.getMessage());
            ad.setCancelable(false);
            ad.setPositiveButton(R.string.ok_text, new ExitClickListener(this));
            ad.show();
            return;
        }

    }

    /**
     * Being offline does not stop the load; it only skips the VPN check. With the VPN preference
     * on and the tunnel down, the load is deferred: progress is posted to the main looper, the VPN
     * helper checks its status, and loadOnStart stays true for the next onStart or onResume.
     */
    private void checkNetworkAndLoad() {

        offline = false;
        ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            // we're offline
            offline = true;
        }

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(appContext);
        boolean VPN = sharedPref.getBoolean(appContext.getString(R.string.key_pref_use_vpn), false);
        if (!offline && VPN && VpnConnectionHelper.isTunnelUp() == false) {
            vpnPending = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShowProgressRunnable(this));
            VpnConnectionHelper vpn = VpnConnectionHelper.getInstance();
            vpn.checkVpnStatus(fromCache);

        } else {
            // Config updates are turned on and loadOnStart is cleared before the task starts, so a
            // later onResume does not start a second task.
            MlsConfigService.setUpdatesEnabled(true);
            loadOnStart = false;
            this.loadTask = new OfficeLoadTask(this);
            this.loadTask.execute();
        }
    }

    @Override
    public void onStart() {
        // A dialog left from an earlier run is closed before the activity is shown again.
        if(dialog!=null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onStart();

        // onStart runs before onResume, so on a normal start the load begins here and onResume
        // takes its other branch.
        if(loadOnStart) {
            checkNetworkAndLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(loadOnStart){
            checkNetworkAndLoad();

        } else {

            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(appContext);
            boolean VPN = sharedPref.getBoolean(appContext.getString(R.string.key_pref_use_vpn), false);
            // A deferred VPN load that ended in CONNECT_FAILED shows the VPN helper's error dialog
            // instead of loading; its close button runs ExitClickListener. Attachments from the
            // cache never get this dialog.
            if (!offline && !fromCache &&
                    VPN && vpnPending == true && VpnConnectionHelper.getInstance().connectionState == VpnState.CONNECT_FAILED) {
                vpnPending = false;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new HideProgressRunnable(this));
                android.app.AlertDialog.Builder builder = VpnConnectionHelper.getInstance().createErrorDialog();
                if (builder != null) {
                    builder.setNegativeButton(R.string.close_button, new ExitClickListener(this)).show();
                }
            } else {

                MlsConfigService.start(this);

                // A dialog reference that is set but no longer showing leads to a fresh load,
                // after any earlier task and viewer load have been released.
                if (dialog != null && !dialog.isShowing()) {
                    dialog = null;
                    MlsConfigService.setUpdatesEnabled(true);
                    releaseViewer();
                    this.loadTask = new OfficeLoadTask(this);
                    this.loadTask.execute();
                }
            }
        }
    }

    /**
     * Starts from the default colour and hides the classification bar. A signed (unprotected)
     * document hides the rights button and padlock. Once rights are parsed, or a signed mark has a
     * body, the bar shows the title and the rights button is enabled if the rights match or allow
     * lending.
     */
    final void updateClassificationView(){
        int classificationColor = classificationColor(-1);
        this.classificationLayout.setVisibility(View.GONE);
        if(classification!=null) {

            if (classification.signed) {
                viewRightsButton.setVisibility(View.GONE);
                padlockImage.setVisibility(View.GONE);
            } else {
                viewRightsButton.setVisibility(View.VISIBLE);
                padlockImage.setVisibility(View.VISIBLE);
            }
            if ((classification.rights!=null&&classification.rights.parsed)||(classification.signed &&classification.body!=null)) {
                viewRightsButton.setEnabled(classification.rights.matched || classification.rights.canLend);
                classificationLayout.setVisibility(View.VISIBLE);
                classificationNameView.setText(classification.title);
                classificationNameView.setSelected(true);
                // Bodies "-1" and "-2" are not real policy ids, so no colour lookup is done for
                // them. For a real id, a hex colour from the config is stored in fileName; when
                // there is none, a resolved colour index is stored in summary instead.
                if (!classification.body.equalsIgnoreCase("-1")
                        && !classification.body.equalsIgnoreCase("-2")) {
                    try {
                        int id = Integer.parseInt(classification.body);

                        StringContainer nameContainer = new StringContainer();
                        String hexCode = ColorCodes.getColorText(rightsContext, id);
                        if (hexCode.equals("")) {
                            int index = ColorCodes.resolveColorIndex(this, rightsContext, id, nameContainer, null, true);
                            if (nameContainer != null && nameContainer.m_String != null && !nameContainer.m_String.isEmpty()) {
                                classification.summary = Integer.toString(index);
                                classification.title = nameContainer.m_String;
                            }
                        } else {
                            int index = ColorCodes.resolveColorIndex(this, rightsContext, id, nameContainer, null, false);
                            if (nameContainer != null && nameContainer.m_String != null && !nameContainer.m_String.isEmpty()) {
                                classification.fileName =  hexCode;
                                classification.title = nameContainer.m_String;
                            }
                        }
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }
                // An empty file name means a colour index is used through classificationColor;
                // otherwise the stored hex text is parsed. A summary that is not a number falls
                // back to the default colour.
                try {
                    if (classification.getFileName().equals("")) {
                        classificationColor = classificationColor(Integer.valueOf(classification.summary));
                    } else {
                        classificationColor = ColorCodes.parseHexColor(getResources(), classification.getFileName());
                    }
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                    classificationColor = classificationColor(-1);
                }
            }
        }
        // The bar and the document background always get the same colour, including the default
        // when there is no classification.
        this.classificationLayout.setBackgroundColor(classificationColor);
        this.documentBackground.setBackgroundColor(classificationColor);

    }

    /**
     * Maps a classification level to a colour resource id through ColorCodes, then resolves it to
     * an ARGB value; -1 gives the default colour.
     */
    private int classificationColor(int classificationLevel){
        return getResources().getColor(
                ColorCodes.getClassificationColor(classificationLevel));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Nothing is added here; onPrepareOptionsMenu builds the menu each time it is shown.
        return true;
    }

    /**
     * Takes a View so it can serve as a click handler for the rights button.
     */
    public void showClassificationRights(View v) {
        DialogFragment dialog = new ClassificationRightsDialog();
        dialog.show(getSupportFragmentManager(), "show_r_dialog");
    }

    @Override
    public final RpmsgMessage getClassification(){
        return this.classification;
    }

    /**
     * Returns null on success or when cancelled, otherwise an error message. The container
     * receives whether the document was unprotected. cancelled is checked before and after session
     * setup so that a back press ends the work quietly.
     */
    final String loadDocumentData(BooleanContainer errorContainer) {
        String error = null;
        try {
            if (cancelled) return error;

            // onCreate only prepares the session for attachments, so intent-opened documents
            // prepare it here. A null context returns the status text as the error unless the load
            // was cancelled.
            if(fromIntent){
                StringContainer statusContainer = new StringContainer();
                rightsContext = App.prepareSession(getApplicationContext(), statusContainer);
                if(rightsContext == null) {
                    if (!cancelled)
                        error = statusContainer.m_String;

                    return error;
                }
            }
            if (cancelled) return error;
            // Skipped once a temp file exists, so a repeated call does not decrypt again. Missing,
            // empty or non-byte attachment data is reported as an error.
            if (attachment != null && this.tempFile==null) {
                byte[] buffer = attachment.data instanceof byte[] ? attachment.data : null;
                if (buffer != null && buffer.length > 0) {
                    ErrorDialog status = processDocumentBytes(buffer, errorContainer);
                    if (status != null) throw new Exception(status.getMessage());
                } else {
                    throw new Exception("Attachment data field missing");
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            this.viewer = null;
            if (cancelled) return error;
            error = e.getMessage();
            if (error == null || error.isEmpty()) error = "Unknown error";
        }
        System.gc();
        return error;
    }

    /**
     * cancelled is set first so running work stops. Failures are only logged, so super.onDestroy
     * always runs and the temp file is deleted whenever it exists.
     */
    @Override
    public void onDestroy(){

        try {
            cancelled = true;
            releaseViewer();
            if(this.tempFile !=null ){
                this.tempFile.delete();
            }
        }catch (Exception ex){
            logMessage(ex.toString());
        }
        super.onDestroy();
    }

    /**
     * Only presentations have page controls. On page 1 of 3, first and previous are disabled and
     * next and last are enabled. With pageCount 0 the label is empty and all four buttons are
     * disabled.
     */
    final void updatePageControls(){

        if(this.viewer!=null) {
            switch (this.viewer.getDocType()) {
                case ClassificationLevel.POWERPOINT:
                    String text = this.pageCount > 0 ?
                            getResources().getString(R.string.activity_show_pageof, this.currentPage, this.pageCount) : "";
                    this.pageLabel.setText(text);
                    boolean previousEnabled = this.currentPage > 1;
                    this.firstPageButton.setEnabled(previousEnabled);
                    this.previousPageButton.setEnabled(previousEnabled);
                    boolean nextEnabled = this.currentPage < this.pageCount;
                    this.nextPageButton.setEnabled(nextEnabled);
                    this.lastPageButton.setEnabled(nextEnabled);
                    break;
                default:
            }
        }
    }

    /**
     * Each navigation method checks its bounds first and passes a 1-based page to the viewer; the
     * new page comes back through onPageChanged.
     */
    public void firstPage(View view) {

        if (this.pageCount > 0 && this.currentPage > 1 && this.viewer != null) {
            this.viewer.gotoPage(1);
        }
    }

    public void previousPage(View view) {

        if (this.pageCount > 0 && this.currentPage > 1 && this.viewer != null) {
            this.viewer.gotoPage(this.currentPage - 1);
        }
    }

    public void nextPage(View view) {

        if (this.pageCount > 0 && this.currentPage < this.pageCount && this.viewer != null) {
            this.viewer.gotoPage(this.currentPage + 1);
        }
    }

    public void lastPage(View view) {

        if (this.pageCount > 0 && this.currentPage < this.pageCount && this.viewer != null) {
            this.viewer.gotoPage(this.pageCount);
        }
    }

    private static final String TAG = ShowOfficeActivity.class.getSimpleName();

    static void logMessage(String message){
        Log.v(TAG, message);
    }

    /**
     * The viewer may call back from another thread, so the progress update is posted to the UI
     * thread.
     */
    @Override
    public final void onProgress(int percentComplete){

        runOnUiThread(new TimeoutProgressRunnable(this, percentComplete));
    }

    @Override
    public final void onDocumentError(final String error) {

        runOnUiThread( new OfficeErrorDialogRunnable(this, error));
    }

    @Override
    public final void onDocumentReady(){
        runOnUiThread(new OfficeStateUpdater(this));
    }

    /**
     * Refreshes the page controls, then posts OfficePageSyncRunnable to the UI thread to bring the
     * page selector up to date.
     */
    @Override
    public final void onPageChanged(){
        this.updatePageControls();
        runOnUiThread(new OfficePageSyncRunnable(this));
    }

    @Override
    public final void onPageSelected(int page){
        this.viewer.gotoPage(page + 1);
    }

    @Override
    public final int getPageCount(){
        return this.viewer.getPageCount();
    }

    /**
     * Converts the viewer's 1-based page back to the selector's 0-based index, e.g. viewer page 3
     * becomes 2.
     */
    @Override
    public final int getCurrentPage(){
        return this.viewer.getCurrentPage() - 1;
    }

    /**
     * Parse the document bytes and set the RPMSG summary, title and body fields
     */
    private ErrorDialog processDocumentBytes(byte[] buffer, BooleanContainer clearDocumentContainer) {

        // Resets tempFile and classification so that a failed attempt never leaves an earlier
        // document's state behind.
        ErrorDialog statusMessage = null;
        ByteArrayContainer plainText = new ByteArrayContainer();
        this.tempFile = null;
        this.classification = null;
        try {
            // A compound file without an EncryptionInfo stream is treated as rights-protected.
            // Anything else, including password-protected files, goes to the plain branch and is
            // handed to the viewer as it is.
            if (CompoundFileReader.isCompoundFile(buffer) && !isPasswordEncrypted(buffer)) {
                clearDocumentContainer.m_Bool = false;
                StringContainer encryptInfo = new StringContainer();
                StringContainer rpmsgMessage = new StringContainer();
                ByteArrayContainer primaryStream = new ByteArrayContainer();
                boolean success = CompoundFileReader.readPrimaryStream(buffer, encryptInfo, primaryStream);
                // Both the primary stream and an object id taken from the encryption info are
                // needed; lacking either, the file is reported as corrupted.
                if (!success || !MobileServiceWrapper.extractObjectId(encryptInfo.m_String, rpmsgMessage)) {
                    return new ErrorDialog(appContext, "Corrupted office file");
                }
                ByteArrayContainer encryptedContent = new ByteArrayContainer();
                // List directory, looking for the EncryptedPackage
                dataLength = CompoundFileReader.readEncryptedPackage(buffer, encryptedContent);
                if (dataLength <= 0) {
                    return new ErrorDialog(appContext, "Corrupted office file");
                }

                // Builds one buffer: a 4-byte little-endian length, three fixed bytes, the primary
                // stream, another 4-byte little-endian length, then the encrypted package. The
                // first length counts the three fixed bytes, so a 100-byte primary stream gives
                // 103, written as 0x67, 0, 0, 0.
                if(azureRmsEnabled){
                    byte[] rpmsgContent = null;
                    rpmsgContent = new byte[primaryStream.m_Data.length + 7 + 4 + encryptedContent.m_Data.length];
                    ByteBuffer rpmsgBuffer = ByteBuffer.wrap(rpmsgContent);
                    rpmsgBuffer.put((byte)((primaryStream.m_Data.length + 3) & 0x000000FF));
                    rpmsgBuffer.put((byte)(((primaryStream.m_Data.length + 3) & 0x0000FF00) >>> 8));
                    rpmsgBuffer.put((byte)(((primaryStream.m_Data.length + 3) & 0x00FF0000) >>> 16));
                    rpmsgBuffer.put((byte)((((primaryStream.m_Data.length + 3) & 0xFF000000) >>> 24)));
                    rpmsgBuffer.put((byte)0xef);
                    rpmsgBuffer.put((byte)0xbb);
                    rpmsgBuffer.put((byte)0xbf);
                    rpmsgBuffer.put(primaryStream.m_Data);
                    rpmsgBuffer.put((byte)(encryptedContent.m_Data.length & 0x000000FF));
                    rpmsgBuffer.put((byte)((encryptedContent.m_Data.length & 0x0000FF00) >>> 8));
                    rpmsgBuffer.put((byte)((encryptedContent.m_Data.length & 0x00FF0000) >>> 16));
                    rpmsgBuffer.put((byte)((encryptedContent.m_Data.length & 0xFF000000) >>> 24));
                    rpmsgBuffer.put(encryptedContent.m_Data);
                    // The stream is given to the acquisition callback together with the fragment.
                    // The policy bytes read from its start are what UserPolicy.acquire receives.
                    InputStream input = new ByteArrayInputStream(rpmsgBuffer.array());
                    // start authentication with the fragment
                    this.policyFragment.userEmail = rightsContext.userEmail;
                    PolicyAcquisitionCallback rightsCallback = new PolicyAcquisitionCallback(this.policyFragment, input);
                    long len;
                    try {
                        // Read the policy length, then read that many bytes to get the policy
                        len = DocumentFragment.readPolicyLength(input);
                        byte [] policyBytes = new byte[(int)len];
                        input.read(policyBytes);

                        // Fire off the acquire calls to get the User Policy
                        policyFragment.postStatus(new StatusMessage(policyFragment, ContentKind.PROGRESS,
                                policyFragment.getResources().getString(R.string.mess_retrieving_policy),
                                true));
                        // Acquisition runs asynchronously. Its outcome reaches handleStatusMessage
                        // as a status with MODE_POLICY_ACQUIRED, which writes the temp file and
                        // loads it.
                        UserPolicy.acquire(policyBytes, null, policyFragment.authenticationCallback, policyFragment.consentCallback,
                                0, rightsCallback);

                    } catch (InvalidParameterException ex) {
                        // show the error in the main activity if there was one
                        policyFragment.postStatus(new StatusMessage(policyFragment, ContentKind.ERROR,
                                ex.getLocalizedMessage(), true));
                    } catch (IOException ex) {
                        policyFragment.postStatus(new StatusMessage(policyFragment, ContentKind.ERROR,
                                ex.getLocalizedMessage(), true));
                    }

                    // Returning null here means no error yet. No temp file is written on this path
                    // because the clear bytes only arrive later through the fragment.
                    return null;
                }
                StringContainer errorContainer = new StringContainer();
                statusMessage = MobileServiceWrapper.getInstance().initialize(getApplicationContext());
                if (statusMessage == null) {
                    // On success getRights puts its two-line response into errorContainer: mark
                    // fields on the first line and rights on the second. Any other line count
                    // gives the invalid-response dialog.
                    statusMessage = MobileServiceWrapper.getInstance().getRights(
                            encryptInfo.m_String, rpmsgMessage.m_String, errorContainer, null);
                    if (statusMessage == null) {
                        String[] responseLines = errorContainer.m_String.split("\n");
                        if (responseLines.length == 2) {
                            this.classification = new RpmsgMessage();

                            String markFields = responseLines[0];
                            this.classification.rights = new RightsFlags(responseLines[1], rightsContext.userEmail);
                            this.classification.permissions = new RpmsgFlags(responseLines[1], rightsContext.userEmail);
                            // With three fields, e.g. "Confidential;3;2", the title is
                            // "Confidential" and the body is "3". The summary is "2" only when the
                            // config has no hex colour for id 3. A non-numeric body throws and
                            // ends as unknownError.
                            String[] parts = markFields.split(";");
                            if(parts.length == 3) {
                                this.classification.title = parts[0];
                                this.classification.body = parts[1];
                                String hexCode = ColorCodes.getColorText(
                                        rightsContext, Integer.parseInt(this.classification.body));
                                if (hexCode.equals("")) {
                                    this.classification.summary = parts[2];
                                } else {
                                    this.classification.fileName = hexCode;
                                }
                            }

                            // Decryption fills plainText. A non-null result ends processing
                            // through the check below, so no temp file is written.
                            statusMessage = MobileServiceWrapper.getInstance().decryptContent(
                                    encryptedContent.m_Data, encryptInfo.m_String,
                                    rpmsgMessage.m_String, plainText, errorContainer);
                            System.gc();
                        } else{
                            statusMessage =
                                    new ErrorDialog(appContext, R.string.invalid_mark_response_alert_dialog_message);
                        }
                    }
                }
                if (statusMessage != null) {
                    return statusMessage;
                }
            } else {
                // Unprotected document: signed marks it as plain, and the whole buffer becomes the
                // file content.
                clearDocumentContainer.m_Bool = true;
                this.classification = new RpmsgMessage();
                this.classification.signed = true;
                plainText.m_Data = buffer;
                dataLength = plainText.m_Data.length;
            }
            // A cancel at this point returns an error rather than writing a file, and the error
            // path below clears tempFile and classification.
            if (cancelled) return this.unknownError;
            if(clearDocumentContainer.m_Bool || !azureRmsEnabled){
                statusMessage = writeTempFile(plainText);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            statusMessage = this.unknownError;
            this.tempFile = null;
        }
        // Any error clears the temp file and classification, so callers see either a full result
        // or none.
        if(statusMessage != null){
            this.tempFile = null;
            this.classification = null;

        }else if(this.classification.signed){
            // For an unprotected file the viewer may still find a rights mark inside it. If so,
            // the mark replaces the classification and keeps signed set. A body that does not
            // parse leaves the hex empty, so the summary becomes "-1" and the default colour is
            // used.
            RpmsgMessage result = DocumentViewer.readRightsMark(this.tempFile);
            if(result != null){
                this.classification = result;
                this.classification.signed = true;
                String hexCode = "";
                try{
                    hexCode = ColorCodes.getColorText(
                            rightsContext, Integer.parseInt(this.classification.body));
                }catch(NumberFormatException e) {
                    String message = e.getLocalizedMessage();
                    Log.e("ShowOfficeActivity", "NumberFormatException when parsing getClassificationId(): "+ message);
                }
                if (hexCode.equals("")) {
                    this.classification.summary="-1";

                }else{
                    this.classification.fileName = hexCode;
                }
            }
        }

        return statusMessage;
    }

    // A file encrypted with a password (its EncryptionInfo stream) is no rights-protected file:
    // the engine opens it and asks for the password.
    private static boolean isPasswordEncrypted(byte[] buffer) {
        // Uses the compound reader from the compound package, not the imported CompoundFileReader,
        // to look for the stream by name.
        return new com.ralrafen.android.rightswatch.lib.compound.CompoundFileReader().load(buffer)
                .readEntry("EncryptionInfo") != null;
    }

    /**
     * The extension comes from documentType; any other type, a non-positive dataLength or a buffer
     * shorter than dataLength gives unknownError and writes nothing. IO failures are passed to the
     * caller.
     */
    private ErrorDialog writeTempFile(ByteArrayContainer bytes) throws IOException {

        ErrorDialog statusMessage = null;
        byte[] buffer = bytes.m_Data;
        String extension = null;
        switch (this.documentType) {

            case ClassificationLevel.WORD:
                extension = ".docx";
                break;

            case ClassificationLevel.POWERPOINT:
                extension = ".pptx";
                break;

            case ClassificationLevel.EXCEL:
                extension = ".xlsx";
                break;

        }
        if (extension != null && this.dataLength > 0 && buffer != null && buffer.length >= this.dataLength) {

            // The name is a random int plus the extension, so it can be negative, e.g.
            // "-1234.docx". Only the first dataLength bytes are written.
            SecureRandom random = new SecureRandom();
            this.tempFile = new File(getCacheDir().getAbsoluteFile(), String.valueOf(random.nextInt()) + extension);
            this.tempFile.createNewFile();
            // close runs in finally, so the file handle is released even if the write fails.
            FileOutputStream outputStream = new FileOutputStream(this.tempFile);
            try {
                outputStream.write(buffer, 0, this.dataLength);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } else {
            statusMessage = this.unknownError;
        }
        return statusMessage;
    }

    /**
     * Sign-in and consent screens return here, and the result must reach both the auth context and
     * the fragment for the acquisition to go on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass these along to the auth library
        if(App.getApp().authContext != null) {
            App.getApp().authContext.onActivityResult(requestCode, resultCode, data);
        }

        DocumentFragment.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if(this.policyFragment==null)
            return;
        StatusMessage status = policyFragment.pollStatus();
        if(status != null) {
            handleStatusMessage(status);
        }
    }

    // Handles the status messages posted by the policy fragment:
    // shows progress and errors, and once the policy is acquired
    // builds the rights, writes the document and displays it.
    @Override
    public final void handleStatusMessage(StatusMessage message) {

        switch (message.kind) {
            case ContentKind.INFO:
            case ContentKind.PROGRESS:
                // show information to the user
                App.showTrackedDialog(getSupportFragmentManager(), message.message);
                break;

            case ContentKind.SUCCESS:
                // dismiss any process indicator
                App.dismissErrorDialog(getSupportFragmentManager());
                break;

            // The error path resets the page state and the load task and clears cancelled, so a
            // later load can start cleanly.
            case ContentKind.ERROR:
                // dismiss any process indicator
                App.dismissErrorDialog(getSupportFragmentManager());
                // show the error in the main activity if there was one
                App.showErrorDialog(getSupportFragmentManager(), message.message);
                this.loadingProgress.setVisibility(View.INVISIBLE);
                this.pageCount = 0;
                updatePageControls();
                clearLoadTask();
                cancelled = false;
                break;

            case ContentKind.ERROR_NO_TRACK:
                // dismiss any process indicator
                App.dismissErrorDialog(getSupportFragmentManager());
                // show the error in the main activity if there was one
                App.showErrorDialog(getSupportFragmentManager(), message.message);
                this.loadingProgress.setVisibility(View.INVISIBLE);
                this.pageCount = 0;
                updatePageControls();
                clearLoadTask();
                cancelled = false;
                break;
        }

        switch (message.mode) {


            // Each granted right adds its index, e.g. an owner with VIEW and PRINT gives
            // "owner;1;5;". REPLY and REPLYALL both map to 10.
            case StatusMessage.MODE_POLICY_ACQUIRED:
                // Build a string representation of the UserPolicy features the user account has
                UserPolicy policy = this.policyFragment.userPolicy;
                String rights = policy.getOwner() + ";";
                if (policy.accessCheck("AUDITEDEXTRACT")) {
                    rights = rights.concat("0;"); }
                if (policy.accessCheck("VIEW")) {
                    rights = rights.concat("1;"); }
                if (policy.accessCheck("VIEWRIGHTSDATA")) {
                    rights = rights.concat("2;"); }
                if (policy.accessCheck("EXPORT")) {
                    rights = rights.concat("3;"); }
                if (policy.accessCheck("DOCEDIT")) {
                    rights = rights.concat("4;"); }
                if (policy.accessCheck("PRINT")) {
                    rights = rights.concat("5;"); }
                if (policy.accessCheck("EXTRACT")) {
                    rights = rights.concat("6;"); }
                if (policy.accessCheck("EDIT")) {
                    rights = rights.concat("7;"); }
                if (policy.accessCheck("OBJMODEL")) {
                    rights = rights.concat("8;"); }
                if (policy.accessCheck("FORWARD")) {
                    rights = rights.concat("9;"); }
                if (policy.accessCheck("REPLY") || policy.accessCheck("REPLYALL")) {
                    rights = rights.concat("10;"); }
                if (policy.accessCheck("EDITRIGHTSDATA")) {
                    rights = rights.concat("11;"); }

                // The same rights string feeds both flag objects, so their views of the user's
                // rights always agree.
                this.classification = new RpmsgMessage();
                this.classification.rights = new RightsFlags(rights, rightsContext.userEmail);
                this.classification.permissions = new RpmsgFlags(rights, rightsContext.userEmail);
                try {
                    // -2 stands for no lookup (not template based); -1 from the template-id lookup
                    // triggers a second lookup by policy name. updateClassificationView skips both
                    // values when resolving colours.
                    int tempId = -2;
                    if(rightsContext != null) {
                    if (policy.getType() == UserPolicyType.TemplateBased) {
                            //first look up by the template id
                            tempId = App.findPolicyIdByName("{" +
                                    policy.getTemplateDescriptor().getTemplateId() + "}", rightsContext);

                            //if the template id doesn't match, look up by the policy name
                            if(tempId == -1)
                                tempId = App.findPolicyIdByCode(policy.getName(), rightsContext);
                    }
                    // The lookup result becomes the body, and the colour is resolved the same way
                    // as in updateClassificationView: a hex colour goes to fileName, otherwise an
                    // index goes to summary.
                    this.classification.body = String.valueOf(tempId);
                        StringContainer nameContainer = new StringContainer();
                        String hexCode = "";
                        hexCode = ColorCodes.getColorText(rightsContext, tempId);
                        if (hexCode.equals("")) {

                            int index = ColorCodes.resolveColorIndex(this, rightsContext, tempId, nameContainer, null, true);
                            if (nameContainer != null && nameContainer.m_String != null && !nameContainer.m_String.isEmpty()) {
                                this.classification.summary = Integer.toString(index);
                                this.classification.title = nameContainer.m_String;
                            }
                        } else {
                            int index = ColorCodes.resolveColorIndex(this, rightsContext, tempId, nameContainer, null, false);
                            if (nameContainer != null && nameContainer.m_String != null && !nameContainer.m_String.isEmpty()) {
                                this.classification.fileName =  hexCode;
                                this.classification.title = nameContainer.m_String;
                            }
                        }
                    }
                }catch (NumberFormatException ex){
                    ex.printStackTrace();
                }

                // Get the decrypted document bytes from the DocumentFragment
                ByteArrayContainer clearData = new ByteArrayContainer();
                // writeTempFile writes dataLength bytes, taken from the encrypted package length
                // in processDocumentBytes, so the decrypted bytes must be at least that long or no
                // file is made.
                clearData.m_Data = policyFragment.documentBytes;
                try {
                    writeTempFile(clearData);
                }  catch (IOException ex) {
                    ex.printStackTrace();
                }
                // A missing temp file or a failed loadFile drops the viewer and reports the error
                // through onDocumentError; the steps below then skip applyRights because the
                // viewer is null.
                try{
                    if(this.tempFile==null)
                        throw new Exception("Failed to get office file");
                    this.attachment = null;
                    if(this.viewer.loadFile(this.tempFile)==false)
                        throw new Exception("Failed to register security handler");
                } catch (Exception e){
                    e.printStackTrace();
                    resetDocumentState();
                    onDocumentError(e.getMessage());
                }

                // A cancelled load only hides the progress and clears the page count, and returns
                // before rights, colours or controls are applied.
                if (cancelled) {
                    this.loadingProgress.setVisibility(View.INVISIBLE);
                    this.pageCount = 0;
                    return;
                }
                // Rights are applied before the colours and controls are refreshed; then the task
                // is cleared and cancelled is reset for the next load.
                this.loadingProgress.setVisibility(View.INVISIBLE);
                if (this.viewer != null) {
                    viewer.applyRights(this.classification);
                }

                updateClassificationView();
                updatePageControls();
                clearLoadTask();
                cancelled = false;

                break;

            default:
                // do nothing
                break;
        }
    }

    // provide controllers a way to refresh the policy
    @Override
    public final void refreshPolicy() {
        // Has no effect before onCreate has set up the fragment.
        if(policyFragment != null)
            policyFragment.refresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // clear everything before inflating the menu
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_button_none, menu);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean handled = false;
        // Only the about item is handled here; every other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.about_rightswatch_menu_item:
                DisplayMessageActivity.showAboutDialog(this);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
