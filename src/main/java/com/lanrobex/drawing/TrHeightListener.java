/*
 * Callback that TrHeightHandler calls with its RunProperties at each trHeight start.
 */
package com.lanrobex.drawing;

/**
 * @see TrHeightHandler
 */
public interface TrHeightListener {

    void accept(RunProperties element);
}
