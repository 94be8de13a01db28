/*
 * Receives the TrPrChange once its element has ended.
 */
package com.lanrobex.drawing;

public interface TrPrChangeListener {
    void accept(TrPrChange change);
}
