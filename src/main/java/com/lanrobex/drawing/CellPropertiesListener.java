package com.lanrobex.drawing;

/**
 * Receives the cell properties object as soon as its element starts.
 */
public interface CellPropertiesListener {
    void accept(CellProperties properties);
}
