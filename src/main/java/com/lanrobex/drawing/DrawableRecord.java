package com.lanrobex.drawing;

/**
 * A record that ends the metafile.
 */
public interface DrawableRecord {
}
