/*
 * Receives each tblStylePr region together with its type attribute, which may be null.
 */
package com.lanrobex.drawing;

public interface TableStyleCallback {
    void onTableStyleProperty(Region region, String str);
}
