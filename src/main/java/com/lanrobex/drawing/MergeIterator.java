package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.NoSuchElementException;

import junit.framework.Assert;

/**
 * A {@link ValueIterator} that first yields the values of the previous bucket
 * that are missing from the first bucket, then the values of the first and
 * second buckets.
 */
final class MergeIterator extends ValueIterator implements SpanIterator
{
	/**
	 * With prev {a, b}, first {b, c} and second {d}, this yields a, b, c, d. isFirst is true for c
	 * and d; isLast is true for a and d.
	 */
	public MergeIterator(RangeMap map, SerializableList prevBuckets,
			SerializableList firstBucket, SerializableList secondBucket)
	{
		super(map, firstBucket, secondBucket);
		owner = map;

		// A skip bucket is used only when prev differs from first by identity. Iteration starts in
		// it only if it holds a value missing from first.
		if (prevBuckets != firstBucket)
		{
			skipBucket = prevBuckets;
			int newIndex = skipFrom(0);
			if (newIndex < skipBucket.size())
			{
				currentBucket = skipBucket;
				index = newIndex;
			}
		}
		else
		{
			skipBucket = null;
		}
	}

	/**
	 * Return the lowest index greater than or equals to some start value that
	 * points to an element that is not present in the first bucket.
	 */
	private int skipFrom(int start)
	{
		Assert.assertNotNull(skipBucket);
		int index = start;
		while (index < skipBucket.size())
		{
			if (!firstBucket.contains(skipBucket.get(index)))
				return index;
			index++;
		}
		return index;
	}

	@Override
	public final boolean isFirst()
	{
		checkForComodification();
		if (index >= currentBucket.size())
		{
			throw new NoSuchElementException();
		}

		// Values of the second bucket always count; values of the skip bucket
		// never do; values of the first bucket count only when the skip bucket
		// exists and lacks them.
		if (currentBucket != firstBucket)
		{
			if (currentBucket != secondBucket)
			{
				return false;
			}
		}
		else
		{
			Serializable value = firstBucket.get(index);
			if (skipBucket == null || skipBucket.contains(value))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean isLast()
	{
		checkForComodification();
		if (index >= currentBucket.size())
		{
			throw new NoSuchElementException();
		}

		return currentBucket != firstBucket;
	}

	@Override
	public final Serializable nextValue()
	{
		Serializable result = super.nextValue();
		// After a skip-bucket value, jump to the next one missing from first. When none is left,
		// continue in first, or in second if first is empty.
		if (currentBucket == skipBucket)
		{
			index = skipFrom(index);
			if (index == skipBucket.size())
			{
				currentBucket = firstBucket.isEmpty() ? secondBucket : firstBucket;
				index = 0;
			}
		}
		return result;
	}

	private SerializableList skipBucket;

	final RangeMap owner;
}
