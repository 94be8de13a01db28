package com.lanrobex.drawing;

/**
 * @see FootnotePrHandler
 */
public interface FootnotePrListener {

    /**
     * Receives the Box2 at start, before its children are added to it.
     */
    void accept(Box2 element);
}
