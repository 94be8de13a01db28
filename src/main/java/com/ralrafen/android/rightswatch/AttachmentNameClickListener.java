package com.ralrafen.android.rightswatch;

import android.view.View;

import com.ralrafen.android.rightswatch.lib.Attachment;

import java.util.ArrayList;

/**
 * Opens the first attachment directly, with no dialog to dismiss. The list must hold at least one
 * Attachment, since get(0) on an empty list throws.
 */
final class AttachmentNameClickListener implements View.OnClickListener {
  final DisplayMessageActivity activity;
  final ArrayList attachments;

  AttachmentNameClickListener(
      final DisplayMessageActivity activity,
      final ArrayList attachments) {
    this.activity = activity;
    this.attachments = attachments;
  }

  @Override
  public final void onClick(final View view) {
    new AttachmentOpener(activity, null).open(
        (Attachment) attachments.get(0));
  }
}
