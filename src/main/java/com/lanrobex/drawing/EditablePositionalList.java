/*
 * Contract for a serializable list of values at int positions: insertion, lookup of neighbouring
 * occupied positions, range removal, length shifts and iteration.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public interface EditablePositionalList extends Serializable {
	void insertRange(int start, int end);

	void insert(Object value, int position);

	boolean isEmpty();

	int positionOf(int position);

	void removeRange(int start, int end);

	int previousPosition(int position);

	void adjustLength(int position, int count);

	PositionIterator listIterator(int position);

	Object get(int position);
}
