/*
 * Callback that NamedIdHandler calls with a new Span at each element start.
 */
package com.lanrobex.drawing;

/**
 * @see NamedIdHandler
 */
public interface NamedIdListener {

    void accept(Span element);
}
