/*
 * Supplies horizontal and vertical scale factors; GroupDrawable multiplies its own factors on top
 * of these.
 */
package com.lanrobex.drawing;

public interface ScaleSource {
	double getScaleX();
	double getScaleY();
}
