/*
 * Holds one block of sorted int keys and values. splitAndInsert splits a block in two: the lower
 * half stays here, and the upper half moves to output with its keys rebased against the last key
 * left behind. The new key lands in whichever half its sorted index falls.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class Chunk extends SortedIntMap
{
	public Chunk()
	{
		super();
	}

	protected Chunk(int expectedSize)
	{
		super(expectedSize);
	}

	/**
	 * Split the chunk into two, and insert value.
	 */
	public final void splitAndInsert(int key, Serializable value, Chunk output)
	{
		if (count <= 1)
			throw new IllegalStateException("At least two element.");

		int index = this.binarySearchIndex(key);
		int halfSize = this.count >> 1;
		int leftSize = halfSize;
		int rightSize = this.count - leftSize;

		// Delta position.
		final int splitDelta = this.keys[halfSize - 1];

		if (index >= halfSize)
		{
			int m0 = index - halfSize;
			output.setCount(0, rightSize + 1);

			for (int k = 0; k < m0; k ++)
				output.keys[k] = this.keys[halfSize + k] - splitDelta;

			System.arraycopy(this.values, halfSize, output.values, 0, m0);
			output.keys[m0] = key - splitDelta;
			output.values[m0] = value;

			for (int k = m0; k < rightSize; k ++)
				output.keys[k + 1] = this.keys[halfSize + k] - splitDelta;

			System.arraycopy(this.values, index, output.values, m0 + 1, this.count - index);
			removeRange(halfSize, this.count);
		}
		else
		{
			output.setCount(0, rightSize);

			for (int k = 0; k < rightSize; k ++)
				output.keys[k] = this.keys[halfSize + k] - splitDelta;

			System.arraycopy(this.values, halfSize, output.values, 0, rightSize);

			removeRange(halfSize, this.count);
			setCount(index, 1);
			this.keys[index] = key;
			this.values[index] = value;
		}
	}
}
