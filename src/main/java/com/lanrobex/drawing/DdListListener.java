package com.lanrobex.drawing;

/**
 * Receives the Formula2 at the start of ddList, before its entries arrive.
 */
public interface DdListListener {
    void onDdList(Formula2 ddList);
}
