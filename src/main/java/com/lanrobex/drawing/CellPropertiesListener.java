package com.lanrobex.drawing;

/**
 * Receives the cell properties object when its element ends.
 */
public interface CellPropertiesListener {
    void applyCellProperties(CellProperties properties);
}
