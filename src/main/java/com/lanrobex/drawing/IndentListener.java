package com.lanrobex.drawing;

/**
 * Receives indent values from IndentHandler; setHanging gets the negated attribute value.
 */
public interface IndentListener
{
	void setLeft(Bitmap2 val);
	void setRight(Bitmap2 val);
	void setHanging(Bitmap2 val);
	void setFirstLine(Bitmap2 val);
}
