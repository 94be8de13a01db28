/*
 * Callback that ValHandler calls with its Spacing at each element start.
 */
package com.lanrobex.drawing;

/**
 * @see ValHandler
 */
public interface ValListener {

    void accept(Spacing element);
}
