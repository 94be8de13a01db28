package com.lanrobex.drawing;

/**
 * An item with a size and a text length, kept in a ChunkedList (which is one itself).
 */
public abstract class LayoutItem {

	/** An iterator placed before the item that holds the text offset. */
	public abstract LayoutIterator iteratorAt(int offset);

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract int getLength();
}
