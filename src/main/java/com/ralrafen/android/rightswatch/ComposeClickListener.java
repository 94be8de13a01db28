/*
 * Opens the compose screen on click, starting ComposeMessageActivity from the clicked view's
 * context with the email type extra set to 0.
 */
package com.ralrafen.android.rightswatch;

import android.content.Intent;
import android.view.View;

final class ComposeClickListener implements View.OnClickListener {

    /**
     * Activity, once used as a inner class
     */
    private final MailDetailsActivity activity;

    ComposeClickListener(MailDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(v.getContext(), ComposeMessageActivity.class);
        // The extra is stored under the key ComposeMessageActivity supplies, so sender and
        // receiver share one key name.
        intent.putExtra(ComposeMessageActivity.getEmailTypeKey(), 0);
        v.getContext().startActivity(intent);
    }
}
