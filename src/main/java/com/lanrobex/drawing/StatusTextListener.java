/*
 * Callback that StatusTextHandler calls with its PropertyEntry at each statusText start.
 */
package com.lanrobex.drawing;

/**
 * @see StatusTextHandler
 */
public interface StatusTextListener {

    void accept(PropertyEntry element);
}
