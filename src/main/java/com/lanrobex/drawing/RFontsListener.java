/*
 * Callback that RFontsHandler calls with its RFontsModel at each rFonts start.
 */
package com.lanrobex.drawing;

/**
 * @see RFontsHandler
 */
public interface RFontsListener {

    void accept(RFontsModel element);
}
