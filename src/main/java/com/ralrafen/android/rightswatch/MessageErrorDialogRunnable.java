/*
 * Shows the error dialog for a notice that MessageReceiver posts to the main looper. run builds a
 * non-cancelable AlertDialog over the receiver's activity. The dialog's only button is the close
 * button, wired to an ErrorDialogClickListener. That listener reads this runnable's errorCode and
 * receiver to decide whether to finish the activity.
 */
package com.ralrafen.android.rightswatch;

import android.app.AlertDialog;

/**
 * Runnable for displaying error dialogs
 *
 */
final class MessageErrorDialogRunnable implements Runnable {
    final  MessageReceiver receiver;
    final int errorCode;
    final int messageType;

    MessageErrorDialogRunnable(
            MessageReceiver receiver,
            int      errorCode,
            int      messageType) {
        this.receiver = receiver;
        this.errorCode = errorCode;
        this.messageType = messageType;
    }

    @Override
    public void run() {
        //Setup a listener for close dialog
        final ErrorDialogClickListener dialogClickListener =
                new ErrorDialogClickListener(this);
        // Type 42 shows the fixed unauthorized text and does not use errorCode for the message.
        // Every other type gets the text that MailDetailsActivity.getTimeoutMessage builds from
        // errorCode.
        if (this.messageType == 42){
            //If there is an unauthorized error don't display user error message
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this.receiver.activity);
            builder.setTitle(R.string.error);
            builder.setMessage(this.receiver.activity.getString(R.string.UNAUTHORIZED_REQUEST_ERROR));
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.close_button,dialogClickListener);
            builder.show();
        }else {
            //Populate the alert dialog builder with the error information
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this.receiver.activity);
            builder.setTitle(R.string.error);
            builder.setMessage(MailDetailsActivity.getTimeoutMessage(
                    this.receiver.activity,
                    this.errorCode));

            builder.setCancelable(false);
            builder.setNegativeButton(R.string.close_button, dialogClickListener);
            builder.show();
        }
    }
}
