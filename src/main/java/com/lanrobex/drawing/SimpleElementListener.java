/*
 * Receives the Holder that SimpleElement reports at an element's start tag.
 */
package com.lanrobex.drawing;

public interface SimpleElementListener {
    void onElement(Holder element);
}
