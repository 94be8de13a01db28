package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Re-runs the credential dialog update after every edit of a watched field. flag is passed on
 * unchanged to validateCredentials together with both fields and the dialog.
 */
final class CredentialTextWatcher implements TextWatcher{

    private final EditText firstField;
    private final EditText secondField;
    private final AlertDialog dialog;
    private final boolean flag;

    CredentialTextWatcher(EditText firstField, EditText secondField, AlertDialog dialog, boolean flag) {
        this.firstField = firstField;
        this.secondField = secondField;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        MailDetailsActivity.validateCredentials(firstField, secondField, dialog, flag);
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
