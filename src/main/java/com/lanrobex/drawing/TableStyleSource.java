/*
 * Read access to styled text through counts, run lengths, text ranges and style properties, each
 * keyed by a position and a PropertiesType.
 */
package com.lanrobex.drawing;

public abstract interface TableStyleSource
{
	public abstract int getCount(int position, PropertiesType type);

	public abstract int getCellCount(int start, PropertiesType type);

	public abstract CharSequence getText(int start, int end);

	public abstract StyleProperties getProperties(int position,
			PropertiesType type);
}
