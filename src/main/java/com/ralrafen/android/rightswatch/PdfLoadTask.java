/*
 * Loads a PDF in the background for ShowPdfActivity. onPreExecute cancels any earlier load,
 * disables the view and shows progress. doInBackground stores the configuration in rmsSession and
 * passes the first parameter, a path string or byte array, to loadPdfDocument. onPostExecute sets
 * the do-not-copy overlay, page controls and classification banner, or shows a blocking error
 * dialog.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralrafen.android.rightswatch.configservice.MlsConfigService;

final class PdfLoadTask extends AsyncTask {
    final ShowPdfActivity activity;

    /**
     * Private, so instances come only through the package-visible constructor that takes a byte.
     */
    private PdfLoadTask(ShowPdfActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object[] objArr) {
        String str;
        activity.rmsSession = MlsConfigService.getConfig(activity, true);
        if (activity.rmsSession == null) {
            // Posts the error UI to the main thread. cancel(false) then makes AsyncTask skip
            // onPostExecute.
            new Handler(Looper.getMainLooper()).post(new PdfLoadErrorRunnable(this));
            cancel(false);
            return null;
        }
        activity.inputData = null;
        // With no parameters it logs the problem and returns null.
        if (objArr == null || objArr.length <= 0) {
            Log.e(ShowPdfActivity.TAG, "inData is empty");
            return null;
        }
        Object obj = objArr[0];
        byte[] bArray;
        if (obj instanceof String) {
            str = (String) obj;
        } else {
            str = null;
        }
        // A String parameter becomes the path and a byte[] parameter becomes the data. Any other
        // type leaves both null when passed to loadPdfDocument.
        if (!(obj instanceof byte[]))
            bArray = null;
        else {
            bArray = (byte[]) obj;
        }
        return activity.cancelled ? null : activity.loadPdfDocument(bArray, str);
    }

    protected final void onPostExecute(Object obj) {
        String result = (String) obj;
        if (isCancelled()) {
            super.onPostExecute(result);
            return;
        } else if (activity.cancelled) {
            activity.loadingProgress.setVisibility(4);
            activity.overlayView.SetShowDoNotCopy(false);
            activity.pdfView.setEnabled(false);
            activity.resetDocumentView();
            activity.updatePageControls();
            activity.documentLoaded = false;
            return;
        } else if (result == null && activity.azureRmsEnabled) {
            return;
        } else {
            if (result == null) {
                // Copying is flagged by default and unflagged only when the file is unprotected,
                // or when valid permissions grant full control or extract. For example, valid
                // permissions with only the read right keep the flag on.
                activity.showDoNotCopy = true;
                if (activity.rights != null) {
                    if (activity.rights.unprotected || (activity.rights.permissions != null && activity.rights.permissions.valid && (activity.rights.permissions.fullControl || activity.rights.permissions.extractRight))) {
                        activity.showDoNotCopy = false;
                    }
                }
                activity.overlayView.SetShowDoNotCopy(activity.showDoNotCopy);
                activity.overlayView.setFoxitDoc(null, activity.currentPage);
                activity.updatePageControls();
                activity.loadingProgress.setVisibility(4);
                activity.documentLoaded = true;
                activity.pdfView.setEnabled(true);
            } else {
                // The error dialog cannot be cancelled; its OK button finishes the activity
                // through PdfLoadErrorListener.
                Log.d(ShowPdfActivity.TAG, "onPostExecute " + result);
                activity.loadingProgress.setVisibility(4);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setTitle(R.string.err_critical_error);
                builder.setMessage(result);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.ok_text, new PdfLoadErrorListener(this));
                builder.show();
            }
            // Runs after both success and error.
            activity.updatePageControls();
            activity.updateClassificationBanner();
            activity.clearLoadTask();
            super.onPostExecute(result);
            activity.cancelLoadTask();
            return;
        }
    }

    protected final void onPreExecute() {
        // Cancels a previous load before this one takes over the view and progress indicator.
        activity.cancelLoadTask();
        activity.pdfView.setEnabled(false);
        activity.loadingProgress.setVisibility(0);
        super.onPreExecute();
    }

    PdfLoadTask(ShowPdfActivity showPdfActivity, byte b) {
        this(showPdfActivity);
    }
}
