/*
 * Contract for a serializable list holding elements at int positions, with positional lookup,
 * neighbour queries and iteration.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public interface PositionalList extends Serializable
{
	void insert(Object data, int position);
	Object getElement(int position);
	int floorPosition(int position);

	PositionalListIterator listIterator(int startPosition);

	int previousPosition(int position);
}
