/*
 * Describes a span by its start, its end and the spacing between its steps.
 */
package com.lanrobex.drawing;

public interface Range {
	public float getStart();
	public float getEnd();
	public float getSpacing();

}
