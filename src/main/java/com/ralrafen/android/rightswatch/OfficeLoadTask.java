/*
 * Loads an office document in the background for ShowOfficeActivity. onPreExecute dismisses any
 * old dialog, records the start time and shows progress. doInBackground fetches the configuration
 * and, unless the user cancelled, calls loadDocumentData, which returns an error string or null.
 * onPostExecute then opens activity.tempFile in the DocumentViewer, applies the classification
 * rights and updates the views, or shows a blocking error dialog. The stages share state only
 * through the activity's fields and the flag container.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.ralrafen.android.rightswatch.configservice.MlsConfig;
import com.ralrafen.android.rightswatch.configservice.MlsConfigService;
import com.ralrafen.android.rightswatch.lib.containers.BooleanContainer;

import java.io.File;

final class OfficeLoadTask extends AsyncTask {
    final ShowOfficeActivity activity;
    
    /**
     * Passed to loadDocumentData on the worker thread and read in onPostExecute. When it stays
     * false and Azure RMS is enabled, onPostExecute changes nothing.
     */
    BooleanContainer flag;

    OfficeLoadTask(ShowOfficeActivity activity) {
        this.flag = new BooleanContainer();
        this.activity = activity;
    }

    protected final Object doInBackground(Object[] inParams) {
        String errorMsg = null;
        MlsConfig config = MlsConfigService.getConfig(activity, true);
        if (config == null) {
            // doInBackground runs off the UI thread, so the error UI is posted to the main looper.
            // cancel(false) makes AsyncTask call onCancelled instead of onPostExecute, so no
            // second dialog appears.
            new Handler(Looper.getMainLooper()).post(new OfficeLoadErrorRunnable(this, config));
            cancel(false);
        } else if (!activity.cancelled) {
            errorMsg = activity.loadDocumentData(flag);
        }
        return errorMsg;
    }

    protected final void onPostExecute(Object obj) {
        String str = (String) obj;
        super.onPostExecute(str);
        if (!isCancelled()) {
            if (flag.m_Bool || !activity.azureRmsEnabled) {
                try {
                    // A missing temp file and an error string from loading both go to the catch
                    // block. There an existing message is kept; otherwise the exception text, such
                    // as "Failed to get office file", becomes the message.
                    if (activity.tempFile == null || str != null) {
                        throw new Exception("Failed to get office file");
                    }
                    activity.attachment = null;
                    com.ralrafen.android.rightswatch.viewer.DocumentViewer documentViewer = activity.viewer;
                    File file = activity.tempFile;
                    activity.getApplicationContext();
                    if (!documentViewer.loadFile(file)) {
                        throw new Exception("Failed to register security handler");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Resets the viewer state, so a failed load does not leave a half-opened
                    // document.
                    activity.resetDocumentState();
                    if (str == null) str = e.getMessage();
                }
                // On user cancellation it only hides progress and zeroes the page count. The page
                // controls, load-task clearing and loading state below are skipped.
                if (activity.cancelled) {
                    activity.loadingProgress.setVisibility(4);
                    activity.pageCount = 0;
                } else {
                    // A null message means the file opened: the rights are applied to the viewer,
                    // then the classification view is refreshed.
                    if (str == null) {
                        activity.loadingProgress.setVisibility(4);
                        if (activity.viewer != null) {
                            activity.viewer.applyRights(activity.classification);
                        }
                        activity.updateClassificationView();
                    } else {
                        // Logs the failure and shows a dialog that cannot be cancelled. Its OK
                        // button finishes the activity through OfficeLoadErrorListener.
                        ShowOfficeActivity.logMessage(str);
                        activity.loadingProgress.setVisibility(4);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity.appContext);
                        builder.setTitle(R.string.err_critical_error);
                        builder.setMessage(str);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.ok_text, new OfficeLoadErrorListener(this));
                        builder.show();
                    }
                    // Runs after both success and error, so the controls reflect the final state
                    // and the activity drops its reference to this task.
                    activity.updatePageControls();
                    activity.clearLoadTask();
                    activity.updateLoadingState();
                }
            }
        }
    }

    protected final void onPreExecute() {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        // Records when loading began, before updateLoadingState reads the activity's state.
        activity.startTime = System.currentTimeMillis();
        activity.updateLoadingState();
        activity.loadingProgress.setVisibility(0);
        super.onPreExecute();
    }

    /**
     * Delegates to the constructor above; the byte argument is ignored.
     */
    OfficeLoadTask(ShowOfficeActivity activity, byte b) {
        this(activity);
    }
}
