package com.lanrobex.drawing;

/**
 * Receives the object at element start, before its text is set.
 */
public interface FldDataListener {
    void accept(Shading2 value);
}
