/*
 * Long-click handler that returns true, so every long press on the view it is attached to is
 * consumed with no other effect.
 */
package com.ralrafen.android.rightswatch;

import android.view.View;

final class ConsumeLongClickListener implements View.OnLongClickListener {
  final DisplayMessageActivity activity;

  ConsumeLongClickListener(final DisplayMessageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onLongClick(final View view) {
    return true;
  }
}
