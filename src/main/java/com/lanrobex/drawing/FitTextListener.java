/*
 * Callback that FitTextHandler calls with the filled Source at each fitText start.
 */
package com.lanrobex.drawing;

/**
 * @see FitTextHandler
 */
public interface FitTextListener {

    void accept(Source element);
}
