package com.lanrobex.drawing;

/**
 * Receives the DdListNode at the start of ddList, before its entries arrive.
 */
public interface DdListListener {
    void onDdList(DdListNode ddList);
}
