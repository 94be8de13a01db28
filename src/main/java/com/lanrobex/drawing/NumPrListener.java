/*
 * Receives the list level and numbering id gathered by NumPrHandler.
 */
package com.lanrobex.drawing;

public interface NumPrListener
{
	void onNumPr(int ilvl, int numId);
}
