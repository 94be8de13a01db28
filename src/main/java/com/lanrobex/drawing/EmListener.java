/*
 * Receives the Tag for an em element; its tagValue may be null.
 */
package com.lanrobex.drawing;

public interface EmListener {
    void onEm(Tag em);
}
