/*
 * Callback that IdTypeHandler calls with its ContentControl at each element start.
 */
package com.lanrobex.drawing;

/**
 * @see IdTypeHandler
 */
public interface IdTypeListener {

    void accept(ContentControl element);
}
