package com.lanrobex.drawing;

import java.util.Iterator;

/**
 * A chunk of a ChunkedList. height and length must equal the sums over items; ChunkIterator keeps
 * them in step on every change.
 */
public final class LayoutChunk {

	int height;
	int length;
	ItemList items;

	protected LayoutChunk() {
		items = new ItemList();
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName());
		int i = 0;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			LayoutItem b = (LayoutItem) iterator.next();
			sb.append("\n\t\t").append(i).append("-");
			sb.append(b.toString());
			i++;
		}
		return sb.toString();
	}

}
