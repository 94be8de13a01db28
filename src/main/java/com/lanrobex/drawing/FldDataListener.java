package com.lanrobex.drawing;

/**
 * Receives the object at element end, with its text set.
 */
public interface FldDataListener {
    void accept(XmlSpaceTextNode value);
}
