/*
 * Receives the numbering format code that NumFmtHandler chose for an element.
 */
package com.lanrobex.drawing;

public interface NumFmtListener
{
	void setNumFormat(IntProperty fmt);
}
