/*
 * Supplies a LineProperty through its single getter.
 */
package com.lanrobex.drawing;

public interface OutlineSource {
	LineProperty getOutline();
}
