/*
 * Supplies a TransformProperty through its single getter.
 */
package com.lanrobex.drawing;

public interface TextFillSource {
	TransformProperty getTextFill();
}
