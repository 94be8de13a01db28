/*
 * Receives the Name built from a pos element's val attribute.
 */
package com.lanrobex.drawing;

public interface PosListener {
    void onPos(Name pos);
}
