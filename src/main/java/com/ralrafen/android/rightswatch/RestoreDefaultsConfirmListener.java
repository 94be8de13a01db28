/*
 * Handles the OK button by writing default OAuth values from string resources into the preferences
 * held by its parent listener.
 */
package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class RestoreDefaultsConfirmListener implements DialogInterface.OnClickListener {

    final RestoreDefaultsClickListener parent;

    RestoreDefaultsConfirmListener(RestoreDefaultsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // User clicked OK, so restore OAuth Defaults
        if(parent.oauthClientIdPref != null) {
            // setText on an EditTextPreference also persists the value.
            parent.oauthClientIdPref.setText(parent.activity.getResources().getString(R.string.defaultOAuthClientId));
        }
        if(parent.redirectUrlPref != null) {
            parent.redirectUrlPref.setText(parent.activity.getResources().getString(R.string.defaultRedirectUrl));
        }
        if(parent.authorityPref != null) {
            parent.authorityPref.setText(parent.activity.getResources().getString(R.string.defaultOAuthAuthority));
        }
        if(parent.resourcePref != null) {
            parent.resourcePref.setText(parent.activity.getResources().getString(R.string.defaultOAuthResource));
        }
    }
}
