package com.ralrafen.android.rightswatch.viewer;

/**
 * Callback interface for document load events
 *
 */
public interface DocumentCallback {

    /**
     * Inform host that document loading is finished successfully
     */
    void onDocumentReady();

    /**
     * Inform host that document failed to load
     *
     * @param result
     *            the error description
     */
    void onDocumentError(String result);

    /**
     * Inform host that file loading has progressed
     *
     * @param percentage
     *            (0-100)
     */
    void onProgress(int percentage);

    /**
     * Informs the host that the current page number has changed
     */
    void onPageChanged();
}
