/*
 * Holds a drawer row's icon and label views, kept as the row's tag for reuse.
 */
package com.ralrafen.android.rightswatch.lib;

import android.widget.ImageView;
import android.widget.TextView;

final class DrawerRowHolder {
    final DrawerAdapter adapter;

    ImageView icon;
    TextView label;

    // constructors

    DrawerRowHolder(DrawerAdapter _adapter) {
        adapter = _adapter;
    }
}
