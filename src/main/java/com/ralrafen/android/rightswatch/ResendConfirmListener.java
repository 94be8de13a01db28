package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ralrafen.android.rightswatch.lib.MailCacheHelper;

/**
 * Handles the retry button of the failed send dialog, which lets the user
 * resend the email or cancel if the click was a mistake.
 */
final class ResendConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The parent FailedSendClickListener object
     */
    final FailedSendClickListener parent;

    /**
     * The failed icon that will be hidden if the resend button is chosen.
     */
    final View icon;

    /**
     * ResendConfirmListener
     * Initializes a new instance of the ResendConfirmListener class.
     * @param failedSendClickListener the parent FailedSendClickListener object
     * @param view the failed icon that will be hidden if the resend button is chosen.
     */
    ResendConfirmListener(FailedSendClickListener failedSendClickListener, View view) {
        parent = failedSendClickListener;
        icon = view;
    }

    /**
     * onClick
     * If the user clicks retry in the dialog, the PendingRequestsManagerService
     * is started to resend the stored email.
     * @param dialog the dialog that was shown.
     * @param which provides which button was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Reset the cached item.
        MailCacheHelper mCache = MailCacheHelper.getInstance(parent.adapter.getContext());
        // The attempt count and last error are cleared before the service starts, so the resend
        // begins from zero. Hiding the icon also stops a second retry from this row.
        mCache.setSendAttempts(parent.item.itemId, 0);
        mCache.setLastSendError(parent.item.itemId, "");
        icon.setVisibility(View.GONE);

        // Kick off the service.
        Intent mailSendServiceIntent = new Intent(parent.adapter.getContext(),
                PendingRequestsManagerService.class);
        // The service receives the action "resendFromOutbox" and the item id under the extra
        // "resendGUID".
        mailSendServiceIntent.setAction("resendFromOutbox");
        mailSendServiceIntent.putExtra("resendGUID", parent.item.itemId);
        parent.adapter.getContext().startService(mailSendServiceIntent);
    }
}
