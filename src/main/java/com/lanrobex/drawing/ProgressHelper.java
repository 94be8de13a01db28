/*
 * show() locks editing and opens a non-cancelable, indeterminate ProgressDialog with the view's
 * title and message; hide() unlocks and dismisses it.
 */
package com.lanrobex.drawing;

import android.app.ProgressDialog;

final class ProgressHelper implements Runnable {

    private final WordEditView view;

    public ProgressHelper(WordEditView view) {
        this.view = view;
    }

    public void show() {
        view.editLocked = true;
        run();
    }

    public void hide() {
        view.editLocked = false;
        // hide() may run when no dialog was ever shown.
        if (view.progressDialog != null) {
            view.progressDialog.dismiss();
        }
    }

    @Override
    public void run() {
        view.progressDialog = ProgressDialog.show(view.getContext(), view.progressTitle, view.progressMessage, true, false);
    }
}
