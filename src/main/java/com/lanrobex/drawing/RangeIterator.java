/*
 * Walks positions from begin up to end one run at a time, and for each run builds a MergeIterator
 * over the bucket before the run, the run's own bucket and the secondary bucket at the run's first
 * position. The cursor advances by RangeMap.runLength, or jumps straight to end when that reports
 * -1 for no run. next, hasNext and currentIndex check the map's modCount, so they fail once the
 * map is changed.
 */
package com.lanrobex.drawing;

import java.util.NoSuchElementException;

import junit.framework.Assert;

/**
 * Iterates over the runs in a range of positions, returning a
 * {@link SpanIterator} for each run.
 */
final class RangeIterator extends AbstractRangeIterator implements
		IndexedIterator
{
	public RangeIterator(RangeMap map, int begin, int end)
	{
		owner = map;

		Assert.assertTrue(begin >= 0);
		Assert.assertTrue(end >= begin);

		this.cursor = begin;
		this.end = end;
	}

	@Override
	public final Object next()
	{
		checkForComodification();
		if (!hasNext())
		{
			throw new NoSuchElementException();
		}

		SerializableList firstBucket = owner.bucketAt(cursor);
		SerializableList secondBucket;
		if (owner.secondary != null && owner.secondary.positionOf(cursor) == cursor)
		{
			secondBucket = (SerializableList) owner.secondary.get(cursor);
		}
		else
		{
			// With no secondary point at the cursor, the shared empty maxBucket is used as the
			// second bucket, so it adds no values.
			secondBucket = RangeMap.getMaxBucket();
		}
		SerializableList preBucket;
		if (cursor > 0)
			preBucket = owner.bucketAt(cursor - 1);
		else
			preBucket = RangeMap.getZeroBucket();

		int length = owner.runLength(cursor);
		if (length < 0)
		{
			this.cursor = end;
		}
		else
		{
			this.cursor += length;
		}
		return new MergeIterator(owner, preBucket, firstBucket, secondBucket);
	}

	@Override
	protected final int currentModCount()
	{
		return owner.modCount;
	}

	@Override
	public final boolean hasNext()
	{
		checkForComodification();
		return cursor < end;
	}

	@Override
	public final int currentIndex()
	{
		checkForComodification();
		if (!hasNext())
		{
			throw new NoSuchElementException();
		}

		return cursor;
	}

	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException();
	}

	private int cursor;

	private final int end;
	final RangeMap owner;
}
