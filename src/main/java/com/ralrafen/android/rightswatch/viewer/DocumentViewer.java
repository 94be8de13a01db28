/*
 * Binds a document view from the SDK factory for Word, workbook or presentation types into a host
 * layout, stacks a WatermarkView overlay on top, and drives loading, paging and rights
 * restrictions through the type-specific controller. Calls go in the order open, then loadFile,
 * and applyRights needs open to have bound the controllers first. Loading is asynchronous:
 * loadFile may first prompt for a password through PasswordDialogListener, then LoadCallback sets
 * the shared loading and loaded flags and reports to the DocumentCallback. The package listeners
 * read and write this class's protected fields directly, so these fields are state shared across
 * the package.
 */
package com.ralrafen.android.rightswatch.viewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.DocumentViewController;
import com.lanrobex.sdk.DocumentViewFactory;
import com.lanrobex.sdk.InternalCopyListener;
import com.lanrobex.sdk.PresentationController;
import com.lanrobex.sdk.SelectionListener;
import com.lanrobex.sdk.WordViewController;
import com.lanrobex.sdk.WorkBookViewController;
import com.ralrafen.android.rightswatch.R;
import com.ralrafen.android.rightswatch.lib.compound.RpmsgMessage;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;

/**
 * Wrapper around the OliveSDK document views, offering a common API
 * for Word, Excel and PowerPoint documents
 *
 */
public class DocumentViewer {

    /** The Constant TAG. */
    static final String TAG = DocumentViewer.class.getSimpleName();

    /** The document view. */
    protected DocumentView view = null;

    /** The controller. */
    protected DocumentViewController controller = null;

    /** The word controller. */
    protected WordViewController wordController = null;

    /** The workbook controller. */
    protected WorkBookViewController workbookController = null;

    /** The presentation controller. */
    protected PresentationController presentationController = null;

    /** The password. */
    protected String password = null;

    /** The is view bounds. */
    protected boolean viewBound = false;

    /** The is document loaded. */
    protected boolean loaded = false;

    /** The is document initialized. */
    protected boolean initialized = false;

    /** The is "loadFile" in progress. */
    protected boolean loading = false;

    /** The doc type. */
    protected int docType;

    /** The context. */
    protected Context context = null;

    /** The rights mark. */
    protected WatermarkView overlay = null;

    /** The current page number */
    protected int currentPage = 0;

    /** The pinch zoom enabled. */
    protected boolean pinchZoomEnabled = true;

    /** The listener. */
    protected DocumentCallback listener;

    /**
     * Document viewer constructor
     *
     * @param callback
     *            the load result callback
     */
    public DocumentViewer(DocumentCallback callback) {
        // LoadCallback, SheetTabUpdater and LoadedPageListener call this callback without a null
        // check, so it must not be null.
        listener = callback;
    }

    /**
     * Gets the document type
     *
     * @return type
     */
    public final int getDocType() {
        // Holds the type given to the last open call; reset sets it to 0, both at the start of
        // open and when a created view cannot be bound.
        return docType;
    }

    /**
     * Reset document view params and SDK controllers
     */
    private void reset() {
        // The loaded flag, overlay and pinchZoomEnabled are left as they are, so a viewer that
        // already loaded a document stays marked loaded until cancelLoad clears it, and loadFile
        // refuses to load while it is set.
        viewBound = false;
        loading = false;
        controller = null;

        context = null;
        wordController = null;
        workbookController = null;
        presentationController = null;
        docType = 0;
        currentPage = 0;

        // The previous SDK view is destroyed before open creates a new one, so two document views
        // are never kept bound at once.
        if (view != null) {
            view.destroy();
            view = null;
        }
    }

    /**
     * Stop document loading if is in progress
     */
    public final void cancelLoad() {
        // Clearing loaded first makes the page getters return 0 and gotoPage and addSheetTabs do
        // nothing, even when stopLoading throws; the loading flag is not touched here.
        loaded = false;
        if (controller != null) {
            try {
                controller.stopLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open document
     *
     * @param docType
     *            the doc type
     * @param context
     *            the context
     * @param frameLayout
     *            the frame layout
     * @return true, if successful
     */
    public final boolean open(int docType, Context context, RelativeLayout frameLayout) {
        // Runs first so the old view is destroyed and old controllers are dropped before the new
        // ones are assigned.
        reset();

        this.context = context;
        this.docType = docType;
        // These locals shadow the fields; the view and controller fields are set only at the end,
        // once every step has worked.
        DocumentViewController controller = null;
        DocumentView view = null;

        // Removes the previous document view and watermark overlay from the host layout.
        frameLayout.removeAllViews();
        // An unknown type leaves view null, which skips straight to the error log and returns
        // false.
        switch (docType) {
            case ClassificationLevel.WORD:
                view = DocumentViewFactory.newWordView(context);
                break;
            case ClassificationLevel.WORKBOOK:
                view = DocumentViewFactory.newExcelView(context);
                break;
            case ClassificationLevel.PRESENTATION:
                view = DocumentViewFactory.newPPTView(context);
                break;
            default:
                break;
        }

        if (view != null) {
            controller = view.getController();

            if (controller != null) {
                boolean success = true;
                // The generic controller is cast to the type-specific one; only Word also gets the
                // clipboard copy and selection listeners.
                switch (this.docType) {
                    case ClassificationLevel.WORD:
                        this.wordController = (WordViewController) controller;
                        success = (wordController != null);
                        if (success) {
                            // This local shadows the DocumentCallback field, which stays
                            // unchanged.
                            InternalCopyListener listener = new ClipboardCopyListener(this, context);
                            this.wordController.setInternalCopyListener(listener);

                            // SelectionResetListener reads pinchZoomEnabled on each selection
                            // change, so restrictions set later by applyRights still apply to
                            // selection.
                            SelectionListener selectionListener = new SelectionResetListener(this, this.wordController);
                            this.wordController.setSelectionListener(selectionListener);
                        }
                        break;
                    case ClassificationLevel.WORKBOOK:
                        this.workbookController = (WorkBookViewController) controller;
                        success = (workbookController != null);
                        break;
                    case ClassificationLevel.PRESENTATION:
                        this.presentationController = (PresentationController) controller;
                        success = (presentationController != null);
                        break;
                    default:
                        success = false;
                        break;
                }
                if (success) {
                    View aView = view.asView();
                    if (aView != null) {
                        // The overlay is added after the document view, so the layout draws it
                        // above the document.
                        frameLayout.addView(aView);
                        this.overlay = new WatermarkView(context);
                        frameLayout.addView(overlay);

                        // addView gave the overlay default layout params; setting both sizes to
                        // MATCH_PARENT makes the watermark cover the whole frame.
                        ViewGroup.LayoutParams params = overlay.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        overlay.setLayoutParams(params);

                        //if we succeeded set state
                        this.view = view;
                        this.controller = controller;
                        this.viewBound = true;
                    } else {
                        Log.e(TAG, "Failed to get view");
                    }
                } else {
                    Log.e(TAG, "Failed to cast to specific controller");
                }
            } else {
                Log.e(TAG, "Failed to get controller");
            }
            // Any failure after the view was created goes through reset again, clearing
            // controllers assigned during the cast step.
            if (!viewBound) {
                this.reset();
            }
        } else {
            Log.e(TAG, "Failed to create DocumentView");
        }

        // True only when the view, the controller and the overlay were all bound.
        return viewBound;
    }

    /**
     * Apply rights.
     *
     * @param rms
     *            the rms message
     */
    public final void applyRights(RpmsgMessage rms) {
        // A signed message always enables zoom; otherwise canSave decides; a null message or null
        // rights keep the previous value, which starts as true.
        if (rms != null) { //enable content change if signed or has Save privilege
            if (rms.signed) {
                pinchZoomEnabled = true;
            } else if (rms.rights != null) {
                pinchZoomEnabled = rms.rights.canSave;
            }
        }

        //change restrictions using SDK methods
        switch (docType) {
            // Assumes open succeeded for this type, since the matching controller is used without
            // a null check.
            case ClassificationLevel.WORD:
                wordController.setPinchZoomEnabled(pinchZoomEnabled);
                break;
            case ClassificationLevel.WORKBOOK:
                workbookController.setPinchZoomEnabled(pinchZoomEnabled);
                break;
            case ClassificationLevel.PRESENTATION:
                presentationController.setPinchZoomEnabled(pinchZoomEnabled);
                break;
            default:
                break;
        }

        //show the do-not-copy pattern when zoom is disabled and refresh the watermark items
        if (overlay != null) {
            // No-copy mode is the inverse of zoom: canSave false gives noCopyEnabled true.
            overlay.drawNoCopy = false;
            overlay.noCopyEnabled = !pinchZoomEnabled;

            overlay.drawNoCopy = false;
            overlay.drawItems = false;
            // The pattern is decoded once and reused, tiled in both directions, at alpha 60 out of
            // 255, about 24 percent opacity.
            if (overlay.noCopyEnabled) {
                if (overlay.noCopyPattern == null) {
                    overlay.noCopyPattern = new BitmapDrawable(overlay.getResources(),
                            BitmapFactory.decodeResource(overlay.getResources(), R.drawable.ic_do_not_copy));
                    overlay.noCopyPattern.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    overlay.noCopyPattern.setAlpha(60);
                }
                // Bounds are refreshed on every call from the overlay's current bounds so the
                // tiles cover its present size.
                overlay.noCopyPattern.setBounds(0, 0, overlay.bounds.width(), overlay.bounds.height());
                overlay.drawNoCopy = true;
            }
            // drawItems becomes true when at least one non-null item is prepared; null entries,
            // such as a failed workbook parse, are skipped.
            if (overlay.items != null) {
                for (int i = 0; i < overlay.items.length; i++) {
                    if (overlay.items[i] != null) {
                        overlay.items[i].prepare(overlay.getContext(), overlay.bounds);
                        overlay.drawItems = true;
                    }
                }
            }
            // Redraws only when the overlay's ready flag is set and there is something to draw;
            // otherwise the flags wait for the next draw.
            if (overlay.ready && (overlay.drawNoCopy || overlay.drawItems)) {
                overlay.invalidate();
            }
        }
    }

    /**
     * Gets the current page number.
     *
     * @return the current page
     */
    public final int getCurrentPage() {
        // A Word document counts as one page; before loading, or for an unknown type, the result
        // is 0.
        int page = 0;
        if (loaded) {
            switch (docType) {
                case ClassificationLevel.WORD:
                    page = 1;
                    break;
                case ClassificationLevel.WORKBOOK:
                    page = workbookController.getCurrentPage();
                    break;
                case ClassificationLevel.PRESENTATION:
                    page = presentationController.getCurrentPage();
                    break;
                default:
                    break;
            }
        }
        return page;
    }

    /**
     * Move to specified page
     *
     * @param pageNum
     *            the page num
     */
    public final void gotoPage(int pageNum) {
        // currentPage changes only when the SDK accepts the jump, so it holds the last successful
        // target; for example after gotoPage(2) succeeds, a second gotoPage(2) is skipped. Word
        // documents are ignored.
        if (loaded && currentPage != pageNum) {
            switch (docType) {
                case ClassificationLevel.WORKBOOK:
                    if (workbookController != null) {
                        if (workbookController.gotoPage(pageNum)) {
                            currentPage = pageNum;
                        }
                    }
                    break;
                case ClassificationLevel.PRESENTATION:
                    if (presentationController != null) {
                        if (presentationController.gotoPage(pageNum)) {
                            currentPage = pageNum;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Get pages count (for excel and ppt documents)
     *
     * @return the page count
     */
    public final int getPageCount() {
        // Same rules as getCurrentPage: Word gives 1, an unloaded viewer gives 0.
        int pageCount = 0;
        if (loaded) {
            switch (docType) {
                case ClassificationLevel.WORD:
                    pageCount = 1;
                    break;
                case ClassificationLevel.WORKBOOK:
                    pageCount = workbookController.getPageCount();
                    break;
                case ClassificationLevel.PRESENTATION:
                    pageCount = presentationController.getPageCount();
                    break;
                default:
                    break;
            }
        }
        return pageCount;
    }

    /**
     * Load file
     *
     * @param file
     *            the file to load
     * @return true, if we can load file (otherwise use callback to retrieve error result message)
     */
    public final boolean loadFile(File file) {
        // Checks run in order: a load already running, then a readable regular file, then a bound
        // view, then no document already loaded.
        boolean success = true;
        if (loading) {
            Log.e(TAG, "Document is already loading");
            success = false;

        } else if (file.isFile() && file.exists() && file.canRead()) {
            if (!viewBound) {
                Log.e(TAG, "View is not bind to controller");
                success = false;

            } else if (loaded) {
                Log.e(TAG, "Document already loaded");
                success = false;

            } else {
                //load watermarks into cache first
                switch (docType) {
                    // Word documents yield every parsed watermark item and workbooks a single one;
                    // presentations keep whatever items the overlay already holds.
                    case ClassificationLevel.WORD:
                        WatermarkItem[] items = WatermarkItem.parseItems(file);
                        overlay.setItems(items);
                        break;
                    case ClassificationLevel.WORKBOOK:
                        overlay.setItems(new WatermarkItem[]{ WatermarkItem.parseItem(file) });
                        break;
                    default:
                        break;
                }

                try {
                    // For an encrypted file the dialog is only shown and the method returns; the
                    // load starts later when PasswordDialogListener calls loadWithPassword.
                    // Unencrypted files load at once with a null password.
                    if (controller.checkEncrypted(file)) {
                        final EditText input = new EditText(context);
                        input.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        new AlertDialog.Builder(context)
                        .setTitle("Please input the password:")
                        .setView(input)
                        .setPositiveButton("Open", new PasswordDialogListener(this, input))
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling clears loading so a later loadFile call is accepted.
                                loading = false;
                            }
                        })
                        .show();
                    } else {
                        loadWithPassword(null);
                    }
                    // Set after either branch, so repeat calls are refused while the dialog is
                    // open or the SDK loads; LoadCallback clears it when the load ends. If
                    // checkEncrypted throws, this line is skipped and loading stays false.
                    loading = true;
                } catch (IOException e) {
                    Log.e(TAG, "Check the file encryption error", e);
                }

                // True means a load or a password prompt was started; the final outcome arrives
                // through the DocumentCallback.
                success = loading;
            }
        } else {
            Log.e(TAG, "File not available");
            success = false;
        }
        return success;
    }

    /**
     * Reads RightsWatch Mark string from document, if any present.
     *
     * @param file
     *            the cached file
     * @return the parsed message, or null if none was found
     */
    public static RpmsgMessage readRightsMark(File file) {
        // Static and independent of any viewer state; it can run before open.
        RpmsgMessage rpmsg = null;
        ZipXmlReader reader = new ZipXmlReader();

        if (file != null) {
            try {
                if (file.exists()) {
                    reader.zipFile = new ZipFile(file);
                    Enumeration<? extends ZipEntry> entrySet = (reader.zipFile != null) ? reader.zipFile.entries() : null;

                    while (entrySet != null && entrySet.hasMoreElements()) {
                        ZipEntry entry = entrySet.nextElement();
                        String entryName = (entry != null && !entry.isDirectory()) ? entry.getName() : null;

                        if (entryName != null) {
                            entryName = entryName.toLowerCase(Locale.US);

                            // Only non-directory entries whose lowercased name starts with
                            // customxml and contains item are parsed.
                            if (entryName.startsWith("customxml") && entryName.contains("item")) {
                                Document doc = reader.parseEntry(entry);
                                String tag = doc.getDocumentElement().getNodeName();

                                // The mark must be a root element named XMLData, in any case,
                                // whose TextToDisplay attribute equals RightsWATCHMark, ignoring
                                // case.
                                if (tag != null && tag.equalsIgnoreCase("XMLData")) {
                                    String textToDisplay = doc.getDocumentElement().getAttribute("TextToDisplay");

                                    if (textToDisplay != null && textToDisplay.equalsIgnoreCase("RightsWATCHMark")) {
                                        String rms = doc.getDocumentElement().getTextContent();
                                        if (rms != null) {
                                            // The text is split on the pipe sign and needs at
                                            // least three fields; for example a|b|c gives body a
                                            // and title b. A later matching entry replaces an
                                            // earlier result.
                                            String[] data = rms.split("\\|");
                                            if (data.length >= 3) {
                                                rpmsg = new RpmsgMessage();
                                                rpmsg.body = data[0];
                                                rpmsg.title = data[1];
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (ZipException e) {
                // Every exception, including one raised while parsing an entry, is only printed,
                // so the method returns whatever was found before it or null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The zip is closed in every case, including after an exception.
                if (reader.zipFile != null) {
                    try {
                        reader.zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return rpmsg;
    }

    /**
     * Load document using previously chosen password
     *
     * @param pwd
     *            the password
     */
    protected final void loadWithPassword(String pwd) {
        // Each attempt gets a new LoadCallback, which reports the result, a wrong password
        // included, through the DocumentCallback.
        controller.loadFile(pwd, new LoadCallback(this));
    }

    /**
     * Adds a tab for each sheet of a loaded workbook
     *
     * @param layout
     *            the layout for custom page tabs
     */
    public final void addSheetTabs(LinearLayout layout) {
        // Tabs are only built for a fully loaded workbook that is not still loading.
        if (loaded && !loading && docType == ClassificationLevel.WORKBOOK && workbookController != null) {
            List<String> sheets = workbookController.getSheetsName();
            if (sheets != null) {
                // The tab at index i selects sheet i through SheetTabClickListener.
                for (int i = 0, size = sheets.size(); i < size; i++) {
                    TextView tab = new TextView(context);
                    tab.setWidth(100);
                    tab.setBackgroundResource(R.drawable.excel_sheet_bar_bg);
                    tab.setOnClickListener(new SheetTabClickListener(this, i));
                    tab.setText(sheets.get(i));
                    tab.setTextColor(Color.BLACK);
                    tab.setTextSize(14);
                    tab.setGravity(Gravity.CENTER);
                    tab.setPadding(10, 0, 15, 0);
                    tab.setSingleLine();
                    tab.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // The first tab starts highlighted; SheetTabUpdater later highlights tab p
                    // minus 1 for page p, so page 3 highlights the tab at index 2.
                    tab.setSelected((i == 0));
                    layout.addView(tab);
                }
            }
            // Registered after the tabs exist, so the updater finds them as children of the
            // layout; it also forwards each page change to the host.
            workbookController.setPageChangedListener(new SheetTabUpdater(this, layout));
        }
    }
}
