package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * A light-weight implementation of sorted int-key map.
 */
public abstract class SortedIntMap implements Serializable
{
	public SortedIntMap()
	{
		allocate(2);
	}

	protected SortedIntMap(int expectedSize)
	{
		int capacity = computeCapacity(expectedSize);
		allocate(capacity);
	}

	private void allocate(int capacity)
	{
		this.values = new Serializable[capacity];
		this.keys = new int[capacity];
		this.count = 0;
	}

	private int computeCapacity(int capacity)
	{
		int value = 2;
		// Rounds up to an even number: 5 gives 6 and 0 gives 0. Growth uses the same rounding, so
		// capacity rises only a little at a time.
		return (capacity - 1 + value) / value * value;
	}

	/**
	 * Append a key/value into the map at the end of this map.
	 */
	protected final void append(int key, Serializable value)
	{
		// Does no capacity check and no ordering check. Callers must presize the map and append
		// keys in ascending order.
		this.keys[this.count] = key;
		this.values[this.count] = value;
		count++;
	}

	/**
	 * Get key at specified index.
	 */
	public final int keyAt(int index)
	{
		return keys[index];
	}

	/**
	 * Get value at specified index.
	 */
	public final Serializable valueAt(int index)
    {
		return (Serializable)values[index];
	}

	/**
	 * Check whether this map contains the specified key.
	 */
	public final boolean containsKey(int key)
	{
		int index = binarySearchIndex(key);
		return index < count && keys[index] == key; 
	}

	/**
	 * Use a binary search algorithm to search the specified key and 
	 * return its index if found, return index where key should be inserted to otherwise.
	 */
	public final int binarySearchIndex(int key)
	{
		// Lower-bound index: the first slot whose key is at or above key, or count if there is
		// none.
		return ( count > 0) 
				? IntArrays.binarySearch(keys, key, 0, count)
				: 0;
	}

	/**
	 * Get value for specified position. 
	 */
	public final Serializable getValue(int fromPosition)
	{
		// Returns the value at the first key at or above fromPosition, not only an exact match.
		// Returns null past the last key.
		int index = binarySearchIndex(fromPosition);
		if (index < count)
			return (Serializable) values[index];
		else
			return null;
	}

	/**
	 * Return the last key.
	 */
	public final int lastKey()
	{
		if (count <= 0)
			throw new IllegalStateException("No element.");
		return keys[count - 1];
	}

	/**
	 * Return count of keys.
	 */
	public final int size()
	{
		return count;
	}

	/**
	 * Remove a range of keys.
	 */
	public final void removeRange(int start, int end)
	{
		if (start > end)
			throw new IllegalArgumentException("End index large than start index.");
		if (start < 0)
			throw new IllegalArgumentException("Start index less than zero.");
		if (end > count)
			throw new IllegalArgumentException("End index large than count.");

		// Negative variance removes the entries just before end. Example: removeRange(2, 5) on 7
		// entries moves entries 5 and 6 to slots 2 and 3, leaving count 4.
		setCount(end, start - end);
	}

	/**
	 * Put a key value into map return the inserted position.
	 */
	public final int put(int key, Serializable value)
	{
		int index = binarySearchIndex(key);

		int newCount;
		// An existing key is overwritten in place. -1 marks that count does not change.
		if (index < count && keys[index] == key)
		{
			newCount = -1;
		}
		else
		{
			newCount = ensureGap(index, 1);
		}

		values[index] = value;
		keys[index] = key;

		if (newCount != -1)
			count = newCount;
		return index;
	}

	/**
	 * Set key count.
	 * @param variance - the variance size of keys. positive means gap from index to end, negative
	 * means element count to be removed.
	 */
	protected final void setCount(int startIndex, int variance)
	{
		count = ensureGap(startIndex, variance);
	}

	protected int count;
	protected int[] keys;
	protected Object[] values;

	/**
	 * Make a gap of variance.
	 * @return the new count
	 */
	protected final int ensureGap(int startIndex, int variance)
	{
		// startIndex must lie in [0, count].
		if (startIndex < 0 || startIndex > count)
			throw new IndexOutOfBoundsException("Element count " + count + " but index is " + startIndex);

		int tail = this.count - startIndex;
		int newCount = this.count + variance;

		if (newCount > this.values.length)
		{
			// Increase size.
			int newCapacity = computeCapacity(newCount);
			int[] newKeyArray = new int[newCapacity];
			Serializable[] newValueArray = new Serializable[newCapacity];

			// Copy old values into new arrays.
			System.arraycopy(this.values, 0, newValueArray, 0, startIndex);
			System.arraycopy(this.keys, 0, newKeyArray, 0, startIndex);
			if (tail > 0)
			{
				System.arraycopy(this.values, startIndex, newValueArray, startIndex + variance, tail);
				System.arraycopy(this.keys, startIndex, newKeyArray, startIndex + variance, tail);
			}

			this.values = newValueArray;
			this.keys = newKeyArray;
		}
		else
		{
			if (tail > 0)
			{
				System.arraycopy(values, startIndex, values, startIndex + variance, tail);
				System.arraycopy(keys, startIndex, keys, startIndex + variance, tail);
			}
		}

		// Remove references
		for (int k = newCount; k < count; k ++)
		{
			this.values[k] = null;
		}

		return newCount;
	}
}
