/*
 * An iterator that also reports whether it is at its first or last element.
 */
package com.lanrobex.drawing;

import java.util.Iterator;

public interface SpanIterator extends Iterator
{
	public boolean isFirst();

	public boolean isLast();
}
