/*
 * Iterates forward and backward across two buckets as one sequence: all of the first bucket, then
 * all of the second. currentBucket and index form the cursor. When the first bucket runs out,
 * nextValue switches to the second bucket at index 0, and previous switches back to the first
 * bucket's last element. Moves check the owning map's modCount. The index queries and every
 * mutating operation throw UnsupportedOperationException.
 */
package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * List iterator over the values of two buckets in sequence.
 */
class ValueIterator extends AbstractRangeIterator implements ElementListIterator
{
	public ValueIterator(RangeMap map, SerializableList first, SerializableList second)
	{
		owner = map;
		this.firstBucket = first;
		this.secondBucket = second;

		// Starting on the second bucket when the first is empty keeps hasNext from answering false
		// while the second bucket still has values.
		this.currentBucket = firstBucket.isEmpty() ? this.secondBucket : firstBucket;
	}

	@Override
	public boolean hasNext()
	{
		checkForComodification();
		return index < currentBucket.size();
	}

	public Serializable nextValue()
	{
		checkForComodification();
		if (index >= currentBucket.size())
		{
			throw new NoSuchElementException();
		}

		Serializable result = currentBucket.get(index);
		index++;
		if (currentBucket == firstBucket && index == firstBucket.size())
		{
			currentBucket = secondBucket;
			index = 0;
		}
		return result;
	}

	@Override
	public boolean hasPrevious()
	{
		checkForComodification();
		// At index 0 of the second bucket, a non-empty first bucket still lies behind the cursor.
		return index > 0
				|| (currentBucket == secondBucket && !firstBucket.isEmpty());
	}

	@Override
	protected final int currentModCount()
	{
		return owner.modCount;
	}

	@Override
	public Object previous()
	{
		checkForComodification();

		if (index > 0)
		{
			index--;
			return currentBucket.get(index);
		}
		else if (currentBucket == secondBucket && !firstBucket.isEmpty())
		{
			currentBucket = firstBucket;
			index = firstBucket.size() - 1;
			return currentBucket.get(index);
		}
		else
		{
			throw new NoSuchElementException();
		}
	}

	@Override
	public int nextIndex()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int previousIndex()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next()
	{
		return nextValue();
	}

	@Override
	public void add(Object o)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void set(Object o)
	{
		throw new UnsupportedOperationException();
	}

	protected int index;
	protected SerializableList firstBucket;
	protected SerializableList secondBucket;
	protected SerializableList currentBucket;

	final RangeMap owner;
}
