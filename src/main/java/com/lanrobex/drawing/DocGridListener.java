/*
 * Receives the Interval built from a docGrid element's attributes at its start tag.
 */
package com.lanrobex.drawing;

public interface DocGridListener {
    void onDocGrid(Interval docGrid);
}
