/*
 * Receives each WValue that WHandler reports at its start tag.
 */
package com.lanrobex.drawing;

public interface WListener {
    void accept(WValue value);
}
