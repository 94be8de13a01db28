/*
 * Dialog button handler that opens ShowSettingsActivity from the Context it was built with,
 * whichever button fired it.
 */
package com.ralrafen.android.rightswatch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class ContextOpenSettingsListener implements DialogInterface.OnClickListener {

    private final Context context;

    ContextOpenSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent settingsIntent = new Intent(context, ShowSettingsActivity.class);
        context.startActivity(settingsIntent);
    }
}
