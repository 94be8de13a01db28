/*
 * Base for a length index where offsets[i] is the total length of children 1 through i. Slot 0 is
 * a sentinel with a null child and offset 0, so count starts at 1 and length reads the last total.
 * append grows both arrays by getCapacity slots when full, and findIndex maps a position to the
 * child holding it.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public abstract class PrefixSumTree implements Sized, Serializable {

	protected int[] offsets;

	protected Sized[] children;

	protected int count;

	{
		// This initializer runs before subclass fields are set, so getCapacity and newArray
		// overrides must not read instance state.
		children = newArray(getCapacity());
		children[0] = null;

		offsets = new int[getCapacity()];
		offsets[0] = 0;

		count = 1;
	}

	protected abstract Sized[] newArray(int capacity);

	protected abstract int getCapacity();

	@Override
	public int length() {
		return offsets[count - 1];
	}

	protected final void append(Sized value) {
		if (count == children.length) {
			final int newSize = children.length + getCapacity();
			final Sized[] newCells = newArray(newSize);
			System.arraycopy(children, 0, newCells, 0, count);
			children = newCells;

			final int[] newOffsets = new int[newSize];
			System.arraycopy(offsets, 0, newOffsets, 0, count);
			offsets = newOffsets;
		}
		children[count] = value;
		offsets[count] = offsets[count - 1] + value.length();
		++count;
	}

	protected final int findIndex(int where) {
		Preconditions.checkElementIndex(where, offsets[count - 1], "index");
		int ret = IntArrays.binarySearch(offsets, where, 0, count);

		// a position exactly on a boundary belongs to the following child
		if (offsets[ret] == where) {
			return ret + 1;
		} else {
			return ret;
		}
	}
}
