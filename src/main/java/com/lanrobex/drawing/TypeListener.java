/*
 * Callback that TypeHandler calls with its Heading at each type element start.
 */
package com.lanrobex.drawing;

/**
 * @see TypeHandler
 */
public interface TypeListener {

    void accept(Heading element);
}
