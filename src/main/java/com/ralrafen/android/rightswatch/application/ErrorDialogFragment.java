/*
 * Shows one error message in an alert dialog with a single OK button. The message goes into the
 * fragment arguments in newInstance, is read in onCreate, is written out in onSaveInstanceState
 * and read back in onCreateDialog after re-creation, always under the same bundle key.
 */
package com.ralrafen.android.rightswatch.application;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralrafen.android.rightswatch.R;

public class ErrorDialogFragment extends DialogFragment {

    public static final String TAG = ErrorDialogFragment.class.getSimpleName();
    private AlertDialog dialog;
    private String errorMessage;

    static ErrorDialogFragment newInstance(final String errorData) {
        final ErrorDialogFragment frag = new ErrorDialogFragment();
        final Bundle args = new Bundle();
        args.putString("ERROR_DIALOG_FRAGMENT_BUNDLE_KEY", errorData);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment came from newInstance, and the read would then
        // throw NullPointerException.
        restoreErrorMessage(getArguments());
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The only button; its listener dismisses this fragment.
        builder.setNegativeButton(R.string.ok_text, new ErrorDialogListener(this));
        if (savedInstanceState != null) {
            restoreErrorMessage(savedInstanceState);
        }

        builder.setTitle(getResources().getString(R.string.error));
        dialog = builder.create();
        dialog.setMessage(errorMessage);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ERROR_DIALOG_FRAGMENT_BUNDLE_KEY", errorMessage);
    }

    private void restoreErrorMessage(final Bundle savedInstanceState) {
        errorMessage = savedInstanceState.getString("ERROR_DIALOG_FRAGMENT_BUNDLE_KEY");
    }

}
