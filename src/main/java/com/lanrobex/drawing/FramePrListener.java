/*
 * Callback that FramePrHandler calls with a new FramePrModel at each framePr start.
 */
package com.lanrobex.drawing;

/**
 * @see FramePrHandler
 */
public interface FramePrListener {

    void accept(FramePrModel element);
}
