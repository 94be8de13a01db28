/*
 * Builds an indeterminate progress dialog that cannot be cancelled. Its text comes from the
 * arguments the first time and from saved state after recreation, so the message survives
 * configuration changes.
 */
package com.ralrafen.android.rightswatch.application;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Progress dialog that App.showTrackedDialog shows while rights are acquired. The status text
 * travels in the arguments and in saved state under the same key.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static final String TAG = ProgressDialogFragment.class.getSimpleName();
    private String message;

    static ProgressDialogFragment newInstance(final String message) {
        final ProgressDialogFragment frag = new ProgressDialogFragment();
        final Bundle args = new Bundle();
        args.putString("PROGRESS_DIALOG_FRAGMENT_BUNDLE_KEY", message);
        frag.setArguments(args);
        // With this set, back presses and outside touches do not dismiss the dialog.
        frag.setCancelable(false);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // After recreation the saved bundle is used. Both bundles carry the same key, so either
        // one yields the text.
        final Bundle state = (savedInstanceState != null) ? savedInstanceState : getArguments();
        message = state.getString("PROGRESS_DIALOG_FRAGMENT_BUNDLE_KEY");
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The text is saved under the same key, so the next onCreateDialog restores it.
        outState.putString("PROGRESS_DIALOG_FRAGMENT_BUNDLE_KEY", message);
    }
}
