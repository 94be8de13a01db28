package com.ralrafen.android.rightswatch.viewer;

import android.util.Log;

import com.lanrobex.sdk.LoadListener;

/**
 * Defines callback events from SDK when loading a document
 *
 */
final class LoadCallback implements LoadListener {

    /** The viewer class. */
    final DocumentViewer owner;

    /**
     * Instantiates a new load callback.
     *
     * @param viewer
     *            the viewer
     */
    LoadCallback(DocumentViewer viewer) {
        owner = viewer;
    }

    /* (non-Javadoc)
     * @see com.lanrobex.sdk.LoadListener#onWrongPassword()
     */
    @Override
    public final void onWrongPassword() {
        // Every final callback clears loading. Only onDocumentLoaded sets loaded, so after an
        // error loadFile may be called again.
        owner.loading = false;
        owner.listener.onDocumentError("Wrong Password");
    }

    /* (non-Javadoc)
     * @see com.lanrobex.sdk.LoadListener#onProgressChanged(int)
     */
    @Override
    public final void onProgressChanged(int progress) {
        owner.listener.onProgress(progress);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.sdk.LoadListener#onError(java.lang.String, java.lang.Throwable)
     */
    @Override
    public final void onError(String messages, Throwable throwable) {
        Log.e(DocumentViewer.TAG, messages, throwable);
        owner.loading = false;
        owner.listener.onDocumentError(messages);
    }

    /* (non-Javadoc)
     * @see com.lanrobex.sdk.LoadListener#onDocumentLoaded()
     */
    @Override
    public final void onDocumentLoaded() {
        Log.d(DocumentViewer.TAG, "Document loaded successfully");
        owner.loading = false;
        owner.loaded = true;
        owner.listener.onDocumentReady();

        // presentations report their page changes to the host
        if (owner.docType == ClassificationLevel.PRESENTATION && owner.presentationController != null) {
            // Registered only after loading, so page changes are reported only for a loaded
            // presentation.
            owner.presentationController.setPageChangedListener(new LoadedPageListener(this));
        }
    }
}
