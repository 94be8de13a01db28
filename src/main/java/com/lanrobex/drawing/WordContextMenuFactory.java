/*
 * Fills a menu with labels from ResourceCenter and a matching click listener: simple mode, the
 * default, shows only Copy (string 15) with SimpleMenuClickListener, while full mode shows strings
 * 15 to 19 with FullMenuClickListener, whose indices follow that order.
 */
package com.lanrobex.drawing;

import android.content.Context;

public final class WordContextMenuFactory {


    private static boolean simpleMode = true;

    public static WordContextMenu setupMenu(Context context, WordContextMenu menu, WordEditView editView) {
        if (!simpleMode) {
            menu.setMenuItems(new String[]{ResourceCenter.getString(context, 15),
                    ResourceCenter.getString(context, 16),
                    ResourceCenter.getString(context, 17),
                    ResourceCenter.getString(context, 18),
                    ResourceCenter.getString(context, 19)});
            menu.setOnWordContextMenuItemClickListener(new FullMenuClickListener(editView, context));
        } else {
            menu.setMenuItems(new String[]{ResourceCenter.getString(context, 15)});
            menu.setOnWordContextMenuItemClickListener(new SimpleMenuClickListener(editView));
        }
        return menu;
    }
}
