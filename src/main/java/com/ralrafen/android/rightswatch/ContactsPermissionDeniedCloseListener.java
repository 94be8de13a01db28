package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class ContactsPermissionDeniedCloseListener implements DialogInterface.OnClickListener {
  final DisplayMessageActivity activity;

  ContactsPermissionDeniedCloseListener(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(
      final DialogInterface dialogInterface,
      final int i
      ) {
    // The denial is forgotten before finish, so that the next start asks for the permission again.
    DisplayMessageActivity.resetPermissionDenied(activity);
    activity.finish();
  }
}
