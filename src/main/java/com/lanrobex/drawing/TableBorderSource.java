/*
 * Adds borderFlags, which computes a border bit mask for a position from the given flags.
 */
package com.lanrobex.drawing;

public abstract interface TableBorderSource extends TableStyleSource
{
	public abstract int borderFlags(int row, int flags);
}
