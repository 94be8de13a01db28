/*
 * Receives an attr node as soon as its start tag has been read.
 */
package com.lanrobex.drawing;

public interface AttrCallback {
    void onAttr(AttrElementNode propertyNode2);
}
