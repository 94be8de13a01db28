/*
 * Holds one open table's start position, span and pending cell, row and table properties for
 * TableWriter's stack.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

/** An entry on the table stack. */
final class StackEntry
{
	WeakReference owner;
	int startPosition;
	int span;
	WordPropertySet cellProps;
	WordPropertySet rowProps;
	WordPropertySet tableProps;

	public StackEntry(TableWriter owner)
	{
		this.startPosition = -1;
		this.span = 0;
		this.owner = new WeakReference(owner);
		this.tableProps = null;
		this.rowProps = null;
		this.cellProps = null;
	}
}
