/*
 * Holds the activity, a checkbox and the menu item captured when the dialog was built, and applies
 * them on any dialog click.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.CheckBox;

/**
 * Passes the checkbox state to toggleProtectedOnly for the stored menu item. Which button was
 * pressed is ignored.
 */
final class ToggleCheckListener implements DialogInterface.OnClickListener {
    final MailDetailsActivity activity;
    final CheckBox     checkBox;
    final MenuItem     menuItem;

    ToggleCheckListener(MailDetailsActivity activity, CheckBox checkbox, MenuItem item) {
        this.activity = activity;
        this.checkBox = checkbox;
        this.menuItem = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The checkbox is read at click time, so the value passed is whatever was ticked when the
        // dialog button was pressed.
        if (this.checkBox.isChecked()) {
            this.activity.toggleProtectedOnly(this.menuItem, true);
        } else {
            this.activity.toggleProtectedOnly(this.menuItem, false);
        }
    }

}
