package com.lanrobex.drawing;

/**
 * Text can overflow the object
 */	
public enum TextOverflowType  {
	
	/** The text flows out of the object. */
	Overflow,
	
	/** The text is clipped off at the edge of the shape. */
	Clip,
	
	/** Use an ellipsis to indicate text has overflowed */
	Ellipsis
}
