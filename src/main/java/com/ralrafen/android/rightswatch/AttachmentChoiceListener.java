package com.ralrafen.android.rightswatch;

import android.content.DialogInterface;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener {
  final DisplayMessageActivity activity;

  AttachmentChoiceListener(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(
      final DialogInterface dialogInterface,
      final int i
  ) {
    // The neutral button and any other value are ignored, so only a yes or no answer reaches the
    // activity.
    if (i == DialogInterface.BUTTON_NEGATIVE || i == DialogInterface.BUTTON_POSITIVE) {
      // Positive means confirmed; negative passes false.
      final boolean confirmed = i == DialogInterface.BUTTON_POSITIVE;
      DisplayMessageActivity.startForward(activity, confirmed);
    }
  }
}
