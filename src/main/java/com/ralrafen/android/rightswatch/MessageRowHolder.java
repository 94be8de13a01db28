/*
 * Holds the one TextView of a single message list row.
 */
package com.ralrafen.android.rightswatch;

import android.widget.TextView;

final class MessageRowHolder {
  TextView textView;
}
