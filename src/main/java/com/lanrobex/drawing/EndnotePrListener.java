package com.lanrobex.drawing;

/**
 * Receives the EndnoteProperties at the start of endnotePr, before its children are added.
 */
public interface EndnotePrListener {
    void onEndnotePr(EndnoteProperties endnotePr);
}
