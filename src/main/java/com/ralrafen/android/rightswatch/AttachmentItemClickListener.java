/*
 * Handles a tap on a row of the attachment list. It looks up the row's item and passes it to
 * AttachmentOpener, together with the owning activity and the dialog that holds the list.
 */
package com.ralrafen.android.rightswatch;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrafen.android.rightswatch.lib.Attachment;

final class AttachmentItemClickListener implements AdapterView.OnItemClickListener {
  final DisplayMessageActivity activity;
  final ListView listView;
  final Dialog dialog;

  AttachmentItemClickListener(
      final DisplayMessageActivity activity,
      final ListView listView,
      final Dialog dialog) {
    this.activity = activity;
    this.listView = listView;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(
      final AdapterView adapterView,
      final View view,
      final int i,
      final long l
  ) {
    final Object item;
    final Attachment attachment;

    // A missing list, a null row item or an item of another type becomes a null attachment. The
    // opener still runs with it, so the dialog is dismissed and the error alert is shown.
    if (listView != null
        && (item = listView.getItemAtPosition(i)) != null
        && item instanceof Attachment) {
      attachment = (Attachment) item;
    } else {
      attachment = null;
    }

    new AttachmentOpener(activity, dialog).open(attachment);
  }
}
