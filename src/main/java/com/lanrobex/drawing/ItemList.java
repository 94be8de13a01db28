package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * The list that a ChunkedList keeps its chunks, and a chunk its items, in.
 */
public final class ItemList extends LinkedList {

	/**
	 * Moves the items from the iterator's position on into a new list and returns it; the
	 * iterator is no longer valid afterwards.
	 */
	public ItemList splitAt(ListIterator position) {
		List tail = subList(position.nextIndex(), size());
		ItemList result = new ItemList();
		result.addAll(tail);
		tail.clear();
		return result;
	}

	/** An iterator placed after the last item. */
	public ListIterator endIterator() {
		return listIterator(size());
	}
}
