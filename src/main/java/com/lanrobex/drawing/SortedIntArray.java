/*
 * Base for int-keyed arrays. keys and values are parallel arrays whose first size slots are in use
 * and expected in ascending key order, and their capacity is a multiple of the subclass's
 * blockSize. indexOf's lower-bound search serves containsKey, valueFor and put. insertGap opens or
 * closes slots and returns the new size, leaving callers such as truncate and put to store it.
 */
package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.NoSuchElementException;

public abstract class SortedIntArray implements Serializable {
	protected int size;
	protected int[] keys;
	protected Object[] values;

	public SortedIntArray() {
		allocate(blockSize());
	}

	protected SortedIntArray(int capacity) {
		allocate(capacityFor(capacity));
	}

	private void allocate(int capacity) {
		this.values = new Serializable[capacity];
		this.keys = new int[capacity];
		this.size = 0;
	}

	protected abstract int blockSize();

	// rounds the count up to a whole number of blocks
	private int capacityFor(int count) {
		int block = blockSize();
		// With blockSize 512: a count of 513 gives 1024, 512 gives 512, and 0 gives 0.
		int capacity = block * ((count - 1 + block) / block);
		return capacity;
	}

	/**
	 * Writes at size without growing the arrays, so callers reserve capacity first, as the sized
	 * constructors do for readExternal.
	 */
	protected final void append(int key, Serializable value) {
		this.keys[this.size] = key;
		this.values[this.size] = value;
		++this.size;
	}

	public final void decrementAt(int index, int amount) {
		Preconditions
				.checkArgument(amount >= 0,
						"Decreament value must equal or large than zero. It is : %s",
						new Object[] { Integer.valueOf(amount) });
		// Keeps keys strictly increasing at index: with keys 10, 20, 30, decrementAt(1, 10) throws
		// because 10 <= 10, while an amount of 9 gives 10, 11, 21. Index 0 has no left neighbour
		// and is not checked.
		if ((index != 0) && (index < this.size)
				&& (this.keys[index] - amount <= this.keys[(index - 1)])) {
			throw new IllegalArgumentException("Decrement index : " + index
					+ ", decrement value : " + amount);
		}

		shiftFrom(index, -amount);
	}

	public final void incrementAt(int index, int amount) {
		Preconditions
				.checkArgument(amount >= 0,
						"Increment value must equal or large than zero. It is : %s",
						new Object[] { Integer.valueOf(amount) });
		shiftFrom(index, amount);
	}

	/**
	 * Adds delta to every key from index to the end with no order check, so deleteRange can apply
	 * negative shifts through it.
	 */
	protected final void shiftFrom(int index, int delta) {
		Preconditions.checkArgument(index >= 0, "Index : %s",
				new Object[] { Integer.valueOf(index) });
		int k = index;
		int j;
		while (true) {
			if (k >= this.size) {
				break;
			}

			j = this.keys[k];
			j += delta;
			this.keys[k] = j;
			k += 1;
		}

	}

	public final int keyAt(int index) {
		return this.keys[index];
	}

	public final Serializable valueAt(int index) {
		return (Serializable) this.values[index];
	}

	public final boolean containsKey(int key) {
		int i;
		return (i = indexOf(key)) < this.size && this.keys[i] == key;
	}

	/**
	 * An empty array returns 0 without searching; otherwise the result equals size when every key
	 * is smaller than the argument.
	 */
	public final int indexOf(int key) {
		int i=0;
		if(this.size > 0)
			i = ArraySearch.lowerBound(this.keys, key,0,this.size);
		return i;
	}

	public final Serializable valueFor(int key) {
		int i = indexOf(key);
		Object value = this.size > i ? (Serializable) this.values[i] : null;
		return (Serializable) value;
	}

	public final int lastKey() {
		if (this.size > 0) {
			return this.keys[(this.size - 1)];
		}
		throw new NoSuchElementException("No element.");
	}

	public final int count() {
		return this.size;
	}

	public final void removeRange(int from, int to) {
		Preconditions.checkPositionIndexes(from, to, this.size);
		truncate(to, from - to);
	}

	/**
	 * Replaces the value if the key is present; otherwise opens a slot at its sorted index. size
	 * is stored only after writing, because insertGap returns the new size without setting it.
	 */
	public final int put(int key, Serializable value) {
		int index = indexOf(key);
		int i=-1;
		if ((index >= this.size) || (this.keys[index] != key)) {
			i = insertGap(index, 1);
		}

		this.values[index] = value;
		this.keys[index] = key;

		if (i != -1) {
			this.size = i;
		}
		return index;
	}

	protected final void truncate(int index, int delta) {
		this.size = insertGap(index, delta);
	}

	/**
	 * Moves the tail [index, size) by delta, which is positive to open a gap and negative to close
	 * slots ending at index, and grows to capacityFor(newSize) if needed. Example: with size 5,
	 * truncate(3, -2) copies slots 3..4 to 1..2, returns 3 and clears values 3..4.
	 */
	protected final int insertGap(int index, int delta) {
		if ((index < 0) || (index > this.size)) {
			throw new IndexOutOfBoundsException("Element count " + this.size
					+ " but index is " + index);
		}

		int tail = this.size - index;
		int newSize = this.size + delta;

		if (newSize > this.values.length) {
			int capacity = capacityFor(newSize);
			int[] keys = new int[capacity];
			Serializable[] values = new Serializable[capacity];

			System.arraycopy(this.values, 0, values, 0, index);
			System.arraycopy(this.keys, 0, keys, 0, index);

			if (tail > 0) {
				System.arraycopy(this.values, index, values, index + delta, tail);
				System.arraycopy(this.keys, index, keys, index + delta, tail);
			}

			this.values = values;
			this.keys = keys;
		} else if (tail > 0) {
			System.arraycopy(this.values, index, this.values, index + delta, tail);
			System.arraycopy(this.keys, index, this.keys, index + delta, tail);
		}

		// Runs only after a shrink, clearing the vacated value slots so they drop their
		// references.
		int k = newSize;
		while (k < this.size) {
			this.values[k] = null;
			k += 1;
		}
		return newSize;
	}
}
