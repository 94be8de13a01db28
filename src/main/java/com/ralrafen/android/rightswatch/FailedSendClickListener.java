package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.ralrafen.android.rightswatch.lib.MailItem;

/**
 * Click listener for the failed send icon in the outbox list.
 */
final class FailedSendClickListener implements View.OnClickListener {

    /**
     * Refers to the parent ListAdapter object
     */
    final EmailListAdapter adapter;

    /**
     * The failure icon that displays the confirm retry alert box
     */
    final ImageView protectedIcon;

    /**
     * The outbox item being monitored.
     */
    final MailItem item;

    /**
     * FailedSendClickListener
     * Initializes a new instance of the FailedSendClickListener class.
     * @param listAdapter refers to the parent ListAdapter.
     * @param protectIcon the failure icon that displays the confirm retry alert box
     * @param failed the outbox item being monitored.
     */
    FailedSendClickListener(EmailListAdapter listAdapter, ImageView protectIcon, MailItem failed) {
        adapter = listAdapter;
        protectedIcon = protectIcon;
        item = failed;
    }

    /**
     * onClick
     * For listening to the click of the little failure attempt symbol
     * on the far right of the list item
     * @param v the button
     */
    @Override
    public void onClick(View v)
    {
        // Reacts only to the icon this listener was created for.
        if (v.equals(protectedIcon)) {
            String sendErrorResult = item.body2;

            // Build our alert box to display result.
            AlertDialog.Builder alert = new AlertDialog.Builder(adapter.getContext());
            alert.setTitle(R.string.fail_send_dialog_title);


            // The message is the localized prefix, a space, then the stored error text.
            alert.setMessage(adapter.getContext().getResources().getString(
                    R.string.failed_send_returned_error) + " " + sendErrorResult);
            // The dialog cannot be dismissed by tapping outside it. The user must choose Retry or
            // Close, and Close only dismisses because its listener is null.
            alert.setCancelable(false);
            alert.setPositiveButton(R.string.retry, new ResendConfirmListener(this, v));
            alert.setNegativeButton(R.string.close_button, null);
            alert.show();
        }
    }
}
