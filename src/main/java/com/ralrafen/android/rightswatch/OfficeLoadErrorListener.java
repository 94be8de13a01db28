/*
 * Finishes the office viewer activity when the user acknowledges the load-failure dialog built in
 * OfficeLoadTask.onPostExecute.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class OfficeLoadErrorListener implements DialogInterface.OnClickListener {
    final OfficeLoadTask task;

    OfficeLoadErrorListener(OfficeLoadTask loadTask) {
        task = loadTask;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        task.activity.finish();
    }
}
