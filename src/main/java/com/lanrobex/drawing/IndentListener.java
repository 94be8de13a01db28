/*
 * Receives paragraph indent values from IndentHandler, one setter call per attribute present.
 */
package com.lanrobex.drawing;

public interface IndentListener
{
	void setLeft(IntProperty val);
	void setRight(IntProperty val);
	void setHanging(IntProperty val);
	void setFirstLine(IntProperty val);
}
