package com.lanrobex.drawing;

/**
 * Receives the Picture2 at the start of endnotePr, before its children are added.
 */
public interface EndnotePrListener {
    void onEndnotePr(Picture2 endnotePr);
}
