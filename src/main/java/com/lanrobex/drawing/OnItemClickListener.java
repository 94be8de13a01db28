/*
 * Callback that receives the zero-based index of the menu item that was tapped.
 */
package com.lanrobex.drawing;

public interface OnItemClickListener {
    void onItemClick(int item);
}
