/*
 * Callback that HeadersHandler calls with the DrawingContainer at the headers end tag.
 */
package com.lanrobex.drawing;

/**
 * @see HeadersHandler
 */
public interface HeadersListener {

    void accept(DrawingContainer element);
}
