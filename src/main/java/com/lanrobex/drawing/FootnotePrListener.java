package com.lanrobex.drawing;

/**
 * @see FootnotePrHandler
 */
public interface FootnotePrListener {

    /**
     * Receives the FootnotePrModel at start, before its children are added to it.
     */
    void accept(FootnotePrModel element);
}
