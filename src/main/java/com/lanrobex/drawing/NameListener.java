/*
 * Receives the Item for a name element at its start tag.
 */
package com.lanrobex.drawing;

public interface NameListener {
    void onName(Item name);
}
