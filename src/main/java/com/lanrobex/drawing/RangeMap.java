/*
 * Keeps a bucket of values for every position: the primary list stores runs, each entry covering
 * consecutive positions up to the position it is stored at, and the optional secondary list stores
 * values attached to a single point. Ranged values are added by splitting runs at the range edges
 * and adding the value to every run inside; removal strips the value and merges neighbouring runs
 * that end up equal. deleteRange and insertGap shift positions, while captureChange and
 * ChangeRecord save and restore the buckets of a deleted range.
 */
package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

/**
 * Maps positions to buckets of values, held in a primary list of runs and an
 * optional secondary list of single-position entries.
 */
public final class RangeMap implements Serializable
{
	/*
	 * Primary list: maps positions to buckets of values. A single entry covers
	 * a run of positions sharing the same bucket.
	 */
	EditablePositionalList primary;

	/*
	 * Secondary list of zero-length entries at single positions. May be null.
	 */
	EditablePositionalList secondary;

	/**
	 * Incremented by insert, replace, insertRange, deleteRange and insertGap; the iterators built
	 * here read it through currentModCount to detect changes made during iteration.
	 */
	int modCount;

	/**
	 * Shared empty buckets, used where no bucket exists.
	 */
	private static final SerializableList zeroBucket = new SerializableList();
	/**
	 * A separate empty instance from zeroBucket, so the identity tests on currentBucket in
	 * ValueIterator and MergeIterator can still tell the two bucket slots apart when both are
	 * empty.
	 */
	private static final SerializableList maxBucket = new SerializableList();

	/**
	 * The asserts guard the shared instances: anything added to them would show up at every
	 * position that reads them.
	 */
	static SerializableList getZeroBucket()
	{
		Assert.assertTrue(zeroBucket.isEmpty());
		return zeroBucket;
	}

	static SerializableList getMaxBucket()
	{
		Assert.assertTrue(maxBucket.isEmpty());
		return maxBucket;
	}

	/**
	 * When false, {@link #insertGap} merges the buckets around the new gap.
	 */
	private boolean coalesce;

	/**
	 * A primary list is always created; the secondary list exists only when withSecondary is true,
	 * and the methods that touch it either test it for null or assert it.
	 */
	public RangeMap(boolean withSecondary, boolean coalesce)
	{
		this.coalesce = coalesce;
		primary = new BlockedList();
		if (withSecondary)
			secondary = new BlockedList();
	}

	/**
	 * coalesce defaults to true, so insertGap only lengthens the lists and leaves the buckets
	 * around a new gap untouched.
	 */
	public RangeMap(boolean withSecondaryBuckets)
	{
		this(withSecondaryBuckets, true);
	}

	public final boolean hasValueAt(int pos)
	{
		// Either the bucket here is non-empty, or the secondary list has an
		// entry at exactly this position.
		return !bucketAt(pos).isEmpty()
				|| (secondary != null && secondary.positionOf(pos) == pos);
	}

	/**
	 * A secondary point exactly at pos answers true at once; position 0 and positions inside a
	 * run, rather than at a run's first position, otherwise answer false.
	 */
	public final boolean containsValue(int pos)
	{
		if (secondary != null && secondary.positionOf(pos) == pos)
			return true;

		// At the start of a run, look for a value that is not carried over
		// from the previous run.
		if (pos != 0 && primary.positionOf(pos - 1) < pos)
		{
			SerializableList thisBucket = bucketAt(pos);
			SerializableList prevBucket = bucketAt(pos - 1);
			SerializableList nextBucket = getMaxBucket();

			// The MergeIterator starts on prevBucket only when prevBucket holds a value missing
			// from thisBucket, and isLast is true there; after that it walks thisBucket, where
			// isLast is false, and the max bucket is empty. So the loop returns true exactly when
			// bucket pos-1 holds a value that bucket pos lacks.
			MergeIterator iter = new MergeIterator(this, prevBucket, thisBucket,
					nextBucket);
			while (iter.hasNext())
			{
				if (iter.isLast())
					return true;
				iter.nextValue();
			}
		}
		return false;
	}

	/**
	 * Grows outward from position over neighbouring primary entries whose buckets contain value,
	 * and stores the first covered position and the count of covered positions in mutableReturn.
	 * The bucket at position must contain value. Example: entries end at 4, 9 and 14, value is
	 * only in the entries ending at 9 and 14, position is 7: the forward scan settles on end 14,
	 * the backward scan stops after the entry ending at 4, so with previousPosition reporting 4
	 * the start is 5 and the length 10.
	 */
	private void findRange(final Serializable value, int position,
			SpanInfo mutableReturn)
	{
		PositionIterator iter = primary.listIterator(position);

		// Starting from where we are, first seek forwards until 'value' is
		// missing. Then 'previous' back to where we found it because we know it
		// existed at that position.
		Assert.assertTrue(iter.hasNext());
		Assert.assertTrue(((SerializableList) iter.next()).contains(value));

		while (iter.hasNext())
		{
			SerializableList bucket = (SerializableList) iter.next();
			if (!bucket.contains(value))
			{
				iter.previous();
				break;
			}
		}
		// Steps back before the last bucket that holds value so that offset() gives its end
		// position; this works whether the loop stopped at a miss or ran out of entries.
		iter.previous();
		int end = iter.offset();

		// From our starting point, seek backwards until we hit a bucket missing
		// 'value'.
		iter = primary.listIterator(position);
		while (iter.hasPrevious())
		{
			SerializableList bucket = (SerializableList) iter.previous();
			if (!bucket.contains(value))
			{
				// Move forward past the bucket that lacks value, so the offset read below belongs
				// to the first bucket that has it.
				iter.next();
				break;
			}
		}
		int nextPos = primary.previousPosition(iter.offset());
		int start = nextPos + 1;

		mutableReturn.start = start;
		mutableReturn.length = end - start + 1;
	}

	/**
	 * Finds the range of contiguous positions where 'value' exists, assuming
	 * 'value' exists on the range 'position'.
	 */
	public final Entry rangeOf(final Serializable value, int position)
	{
		SpanInfo span = new SpanInfo();
		findRange(value, position, span);

		Entry er = new Entry();
		er.start = span.start;
		er.end = span.getEnd();
		er.value = value;
		return er;
	}

	/**
	 * Returns the bucket of the primary entry covering position, or the shared empty zeroBucket
	 * when primary.get yields null. Callers that add values fetch the bucket from primary after
	 * splitting instead, because adding to zeroBucket would change every position without an
	 * entry.
	 */
	SerializableList bucketAt(int position)
	{
		SerializableList bucket = null;
		
		// Check the primary gaps.
		bucket = (SerializableList) primary.get(position);
		if (bucket == null) {
			bucket = getZeroBucket();
		}
		return bucket;
	}

	/**
	 * A negative positionOf result, meaning no entry, becomes Integer.MAX_VALUE, so tests such as
	 * seekIndex(p) >= q treat the space after the last entry as one endless run.
	 */
	private int seekIndex(int position)
	{
		int result = primary.positionOf(position);
		return result < 0 ? Integer.MAX_VALUE : result;
	}

	/**
	 * Adds value from position to the final position Integer.MAX_VALUE - 1. Position must lie in
	 * the last run or past every run (the second assert). Example: one entry ending at 9,
	 * insert(12, v): an empty copy ending at 11 is inserted so that position 12 starts a run, an
	 * empty entry ending at MAX_VALUE - 1 is created, and v is added to it, covering 12 to the
	 * end.
	 */
	public final synchronized void insert(int position, Serializable value)
	{
		modCount++;
		Preconditions.checkElementIndex(position, Integer.MAX_VALUE, "Position");
		Assert.assertTrue(seekIndex(position) >= Integer.MAX_VALUE - 1);

		if (position > 0 && position <= seekIndex(position - 1))
		{
			// Split the run so this position gets its own copy of the bucket.
			SerializableList oldBucket = bucketAt(position);
			primary.insert(oldBucket.copy(), position - 1);
		}
		if (seekIndex(Integer.MAX_VALUE - 1) == Integer.MAX_VALUE)
		{
			// Make sure a bucket exists at the last position.
			SerializableList oldBucket = bucketAt(Integer.MAX_VALUE - 1);
			primary.insert(oldBucket.copy(), Integer.MAX_VALUE - 1);
		}

		// After expanding, we know a bucket exists at this position.
		SerializableList bucket = (SerializableList) primary.get(position);
		Assert.assertTrue(primary.get(Integer.MAX_VALUE - 1) == bucket);
		bucket.add(value);
	}

	/**
	 * Takes value off the final run from position onward. When the run also covers position-1, a
	 * copy ending at position-1 keeps value on the earlier positions. Otherwise value becomes a
	 * single secondary point at position. Example: one run 0..MAX_VALUE-1 holding v, replace(5,
	 * v): a copy ending at 4 keeps v on 0..4, and the original entry, now covering 5 onward, loses
	 * v.
	 */
	public final synchronized void replace(int position, Serializable value)
	{
		modCount++;
		Assert.assertTrue(position >= 0);
		Assert.assertTrue(seekIndex(position) == Integer.MAX_VALUE - 1);

		SerializableList thisBucket = (SerializableList) primary.get(position);
		Assert.assertTrue(thisBucket.contains(value));

		// At position 0 nothing precedes, so value survives only as a secondary point at 0;
		// addToSecondary asserts that the secondary list exists.
		if (position == 0)
		{
			addToSecondary(0, value);
			thisBucket.remove(value);
		}
		else if (primary.positionOf(position - 1) >= position)
		{
			// Split the run before this position, then remove.
			primary.insert(thisBucket.copy(), position - 1);
			thisBucket.remove(value);
		}
		else
		{
			// This position already starts a run: remove 'value' here, and
			// record it in the secondary list if the previous run lacks it.
			thisBucket.remove(value);

			SerializableList prevBucket = (SerializableList) primary
					.get(position - 1);

			if (!prevBucket.contains(value))
			{
				addToSecondary(position, value);
				if (prevBucket.equals(thisBucket))
				{
					// Merge with the previous run, which now holds the same
					// values.
					primary.removeRange(position - 1, position);
				}
			}
		}

		// An emptied final run reads the same as no entry, because bucketAt then returns the empty
		// zeroBucket, so its entry is dropped.
		if (thisBucket.isEmpty())
		{
			primary.removeRange(Integer.MAX_VALUE - 1, Integer.MAX_VALUE);
		}
	}

	/**
	 * The edit is applied before it is returned, so the value is already in the map when the
	 * caller gets it; revertEdit removes it again through removeValue.
	 */
	public final RangeEdit createInsertEdit(int start, int end, Serializable value,
			DocumentStory story)
	{
		RangeEdit edit = new RangeEdit(this);

		edit.start = start;
		edit.end = end;
		edit.value = value;
		edit.listener = story;

		edit.applyEdit();

		return edit;
	}

	/**
	 * Same pattern with UndoRangeEdit: applying it removes the recorded value from
	 * record.start..record.end, and reverting it adds the value back.
	 */
	public final UndoRangeEdit createUndoEdit(Entry record, DocumentStory story)
	{
		UndoRangeEdit edit = new UndoRangeEdit(this);

		edit.start = record.start;
		edit.end = record.end;
		edit.value = record.value;
		edit.listener = story;

		edit.applyEdit();
		return edit;
	}

	/**
	 * Adds value to positions start..end-1; a zero-length range becomes a secondary point instead.
	 * The two splits make start and end-1 entry boundaries. Example: one run 0..20, insertRange(5,
	 * 10, v): copies ending at 4 and 9 give entries 0..4, 5..9 and 10..20, and only 5..9 receives
	 * v.
	 */
	final void insertRange(int start, int end, Serializable value)
	{
		Preconditions.checkArgument(start <= end);
		Preconditions.checkArgument(start >= 0);

		modCount++;
		if (start == end)
		{
			addToSecondary(start, value);
			return;
		}

		// Split runs at the range boundaries.
		if (start > 0 && seekIndex(start - 1) >= start)
		{
			SerializableList bucket = bucketAt(start);
			primary.insert(bucket.copy(), start - 1);
		}

		if (seekIndex(end - 1) >= end)
		{
			SerializableList bucket = bucketAt(end);
			primary.insert(bucket.copy(), end - 1);
		}

		PositionIterator iter = primary.listIterator(start);
		int position;
		// do-while, so the entry covering start is always updated; the loop ends after the entry
		// whose end is end-1, which the second split guarantees exists.
		do
		{
			Assert.assertTrue(iter.hasNext());
			position = iter.offset();
			SerializableList bucket = (SerializableList) iter.next();
			bucket.add(value);
		} while (position < end - 1);
	}

	/**
	 * Adds value to the point bucket at position, or creates a new one-value bucket when secondary
	 * has no entry ending exactly there.
	 */
	private void addToSecondary(int position, Serializable value)
	{
		Assert.assertNotNull(secondary);
		if (secondary.positionOf(position) == position)
		{
			SerializableList bucket = (SerializableList) secondary.get(position);
			bucket.add(value);
		}
		else
		{
			SerializableList newBucket = new SerializableList();
			newBucket.add(value);
			secondary.insert(newBucket, position);
		}
	}

	/**
	 * Reverses insertRange for the same arguments. A point loses value from its secondary bucket,
	 * and the entry is removed when value was its only item. For a range, the assert requires
	 * findRange to report exactly start..end, so only a whole contiguous range can be removed.
	 * Example: after the insertRange example, removeValue(5, 10, v) empties v from 5..9; that
	 * bucket then equals 10..20, so the entry ending at 9 goes; then 0..4 equals it too, so the
	 * entry ending at 4 goes, leaving a single entry 0..20.
	 */
	final void removeValue(int start, int end, Serializable value)
	{
		if (start == end)
		{
			Assert.assertNotNull(secondary);
			Assert.assertEquals(start, secondary.positionOf(start));
			SerializableList bucket = (SerializableList) secondary.get(start);

			if (bucket.size() > 1)
			{
				bucket.remove(value);
			}
			else
			{
				Assert.assertEquals(1, bucket.size());
				Assert.assertSame(value, bucket.get(0));
				secondary.removeRange(start, start + 1);
			}
		}
		else
		{
			SpanInfo span = new SpanInfo();
			findRange(value, start, span);
			Assert.assertTrue(span.start == start && span.getEnd() == end);

			PositionIterator iter = primary.listIterator(start);
			int position;
			do
			{
				Assert.assertTrue(iter.hasNext());
				position = iter.offset();
				SerializableList bucket = (SerializableList) iter.next();

				bucket.remove(value);
			} while (position < end - 1);

			/*
			 * Merge the last run with the following one if they now hold the
			 * same values.
			 */
			Assert.assertTrue(end > 0);
			Assert.assertEquals(end - 1, seekIndex(end - 1));

			if (bucketAt(end - 1).equals(bucketAt(end)))
			{
				primary.removeRange(end - 1, end);
			}

			/*
			 * Merge the first run with the preceding one if they now hold the
			 * same values.
			 */
			Assert.assertTrue(
					start == 0 || seekIndex(start - 1) == start - 1);

			if (start > 0 && bucketAt(start - 1).equals(bucketAt(start)))
			{
				primary.removeRange(start - 1, start);
			}
		}
	}

	/**
	 * Builds one Entry per distinct value in a HashMap keyed by the value. start is the first
	 * entry where the value is seen and end is one past the last entry that contains it, so a
	 * value found in two separated runs gets one span covering the gap. Secondary values get start
	 * == end at their point, and the assert requires that they never also appear in primary.
	 */
	public final Collection values()
	{
		HashMap set = new HashMap();
		PositionIterator iter = primary.listIterator(0);
		int rangeStart = 0;
		while (iter.hasNext())
		{
			int rangeEnd = iter.offset() + 1;
			SerializableList currentRange = (SerializableList) iter.next();
			for (int index = 0; index < currentRange.size(); index++)
			{
				Serializable value = currentRange.get(index);
				Entry entry = (Entry) set.get(value);
				if (entry == null)
				{
					entry = new Entry();
					set.put(value, entry);
					entry.value = value;
					entry.start = rangeStart;
				}
				entry.end = rangeEnd;
			}
			rangeStart = rangeEnd;
		}

		if (secondary != null)
		{
			iter = secondary.listIterator(0);
			while (iter.hasNext())
			{
				int rangePosition = iter.offset();
				SerializableList currentRange = (SerializableList) iter.next();
				for (int index = 0; index < currentRange.size(); index++)
				{
					Serializable value = currentRange.get(index);
					Assert.assertTrue(set.get(value) == null);
					{
						Entry entry = new Entry();
						set.put(value, entry);
						entry.value = value;
						entry.start = rangePosition;
						entry.end = rangePosition;
					}
				}
			}
		}
		return set.values();
	}

	/**
	 * Returns the first value in position order that the filter accepts, or null. Primary is
	 * scanned from position 0; after a match, the following entries extend end while they still
	 * contain the value. Only when primary has no match is the secondary list searched, and a
	 * match there gives a zero-length Entry.
	 */
	public final Entry find(ElementFilter filter)
	{
		PositionIterator iter = primary.listIterator(0);
		int rangeStart = 0;
		Entry result = null;

		primary: while (iter.hasNext())
		{
			int rangeEnd = iter.offset() + 1;
			SerializableList currentRange = (SerializableList) iter.next();
			for (int index = 0; index < currentRange.size(); index++)
			{
				Serializable value = currentRange.get(index);
				if (!filter.matches(value))
				{
					continue;
				}

				// This inner scan advances the outer iterator, which is harmless because the
				// labelled break leaves the outer loop right after.
				while (iter.hasNext())
				{
					int rangePosition = iter.offset();
					SerializableList subsequentRange = (SerializableList) iter.next();

					if (subsequentRange.contains(value))
						rangeEnd = rangePosition + 1;
					else
						break;
				}

				result = new Entry();
				result.value = value;
				result.start = rangeStart;
				result.end = rangeEnd;
				break primary;
			}

			rangeStart = rangeEnd;
		}

		if (result == null && secondary != null)
		{
			iter = secondary.listIterator(0);
			while (iter.hasNext())
			{
				int rangePosition = iter.offset();
				SerializableList currentRange = (SerializableList) iter.next();
				for (int index = 0; index < currentRange.size(); index++)
				{
					Serializable value = currentRange.get(index);
					if (!filter.matches(value))
					{
						continue;
					}

					result = new Entry();
					result.value = value;
					result.start = rangePosition;
					result.end = rangePosition;
					return result;
				}
			}
		}

		return result;
	}

	/**
	 * Iterates the bucket at position followed by the secondary bucket there, or by the empty
	 * maxBucket when there is none, so both cases use the same two-bucket ValueIterator.
	 */
	public final ElementListIterator listIteratorAt(int position)
	{
		SerializableList bucket = bucketAt(position);
		ElementListIterator iter;
		if (secondary != null && secondary.positionOf(position) == position)
		{
			iter = new ValueIterator(this, bucket, (SerializableList) secondary
					.get(position));
		}
		else
		{
			SerializableList secondBucket = getMaxBucket();
			iter = new ValueIterator(this, bucket, secondBucket);
		}
		return iter;
	}

	/**
	 * Inserts each given bucket at the position with the same index in its paired list. The
	 * secondary pair is used only when this map has a secondary list; the primary buckets follow.
	 */
	public final void collectChanges(List secondaryBucketsAtPositions,
			IntList secondaryPositions, List bucketsAtPositions,
			IntList bucketStartPositions)
	{
		if (secondary != null)
		{
			addAllBuckets(secondary, secondaryBucketsAtPositions, secondaryPositions);
		}
		addAllBuckets(primary, bucketsAtPositions, bucketStartPositions);
	}

	public final void copyRange(RangeMap source, int sourceStart, int sourceEnd,
			int targetStart)
	{
		transferRange(source, sourceStart, sourceEnd, targetStart, null, null,
				null, null);
	}

	/**
	 * Inserts source's buckets for positions sourceStart..sourceEnd into this map, shifted by
	 * targetStart - sourceStart, secondary before primary, and records each inserted bucket and
	 * target position when lists are given. When this map has a secondary list, source.secondary
	 * is read as well, so source needs one too.
	 */
	public final void transferRange(RangeMap source, int sourceStart, int sourceEnd,
			int targetStart, List secondaryBucketsAtPositions,
			IntList secondaryPositions, List bucketsAtPositions,
			IntList bucketStartPositions)
	{
		if (secondary != null)
		{
			moveBuckets(source.secondary, secondary, sourceStart, sourceEnd,
					targetStart, secondaryBucketsAtPositions, secondaryPositions);
		}
		moveBuckets(source.primary, primary, sourceStart, sourceEnd, targetStart,
				bucketsAtPositions, bucketStartPositions);
	}

	private static void addAllBuckets(EditablePositionalList list, List buckets,
			IntList positions)
	{
		for (int i = 0; i < buckets.size(); ++i)
		{
			SerializableList bucket = (SerializableList) buckets.get(i);
			int position = positions.get(i);
			list.insert(bucket, position);
		}
	}

	/**
	 * Starts at the entry covering start and stops at the first entry whose end position is at or
	 * past end, so the entry reaching end is not moved. Example: start 3, end 10, targetStart 20:
	 * entries ending at 5 and 8 are inserted at 22 and 25, and one ending at 12 stops the walk.
	 */
	private static void moveBuckets(EditablePositionalList from, EditablePositionalList to,
			int start, int end, int targetStart, List bucketsAtPositions,
			IntList bucketStartPositions)
	{
		PositionIterator iter = from.listIterator(start);
		while (iter.hasNext())
		{
			int position = iter.offset();
			if (position >= end)
			{
				break;
			}

			SerializableList bucket = (SerializableList) iter.next();
			int targetPosition = position + targetStart - start;
			to.insert(bucket, targetPosition);
			if (bucketsAtPositions != null)
			{
				bucketsAtPositions.add(bucket);
				bucketStartPositions.add(targetPosition);
			}
		}
	}

	/**
	 * Records the buckets of start..start+length in a ChangeRecord, then deletes the range. Items
	 * are ordered secondary first, counted by oldCount, then primary, which is the layout
	 * ChangeRecord.revertTo reads. When a record is passed in, the new range must sit directly
	 * before the captured one, and the new buckets go ahead of the old ones in each group so
	 * positions stay ascending.
	 */
	public final ChangeRecord captureChange(int start, int length,
			ChangeRecord changeRecord)
	{
		List existingCaptureBuckets;
		IntList existingCapturePositions;
		int captureBucketCount;
		if (changeRecord == null)
		{
			changeRecord = new ChangeRecord();
			changeRecord.start = start;
			changeRecord.length = length;
			existingCaptureBuckets = null;
			existingCapturePositions = null;
			captureBucketCount = 0;
		}
		else
		{
			// The new range must end where the captured one starts.
			Assert.assertEquals(changeRecord.start, start + length);
			// The captured range grows leftward: its start moves to the new start and the lengths
			// add up.
			changeRecord.start = start;
			changeRecord.length += length;

			existingCaptureBuckets = changeRecord.items;
			existingCapturePositions = changeRecord.indexes;
			captureBucketCount = changeRecord.oldCount;
			// Fresh lists let the new buckets be placed first; the old ones are appended back in
			// their groups below.
			changeRecord.items = new ArrayList();
			changeRecord.indexes = new IntList();
		}

		int end = start + length;
		if (secondary != null)
		{
			PositionIterator iter = secondary.listIterator(start);
			while (iter.hasNext())
			{
				int position = iter.offset();
				if (position >= end)
					break;

				SerializableList bucket = (SerializableList) iter.next();
				changeRecord.items.add(bucket);
				changeRecord.indexes.add(position);
			}

			if (existingCaptureBuckets != null)
			{
				for (int i = 0; i < captureBucketCount; ++i)
				{
					changeRecord.items.add(existingCaptureBuckets.get(i));
					changeRecord.indexes.add(existingCapturePositions.get(i));
				}
			}
			else if (secondary.positionOf(end) == end)
			{
				// For a fresh record, a copy of the secondary point exactly at end is saved too,
				// alongside the points inside the range.
				SerializableList bucket = (SerializableList) secondary
						.get(end);
				changeRecord.items.add(bucket.copy());
				changeRecord.indexes.add(end);
			}
			// oldCount marks where the secondary items stop and the primary items begin.
			changeRecord.oldCount = changeRecord.items.size();
		}

		PositionIterator iter = primary.listIterator(start);
		while (iter.hasNext())
		{
			int position = iter.offset();
			if (position >= end)
				break;

			SerializableList bucket = (SerializableList) iter.next();
			changeRecord.items.add(bucket);
			changeRecord.indexes.add(position);
		}

		if (existingCaptureBuckets != null)
		{
			for (int i = captureBucketCount; i < existingCaptureBuckets.size(); ++i)
			{
				changeRecord.items.add(existingCaptureBuckets.get(i));
				changeRecord.indexes.add(existingCapturePositions.get(i));
			}
		}

		// The range is deleted only after every bucket in it has been recorded.
		deleteRange(start, length);
		return changeRecord;
	}

	/**
	 * Removes a range of positions, including their value buckets.
	 */
	public final void deleteRange(int start, int length)
	{
		modCount++;

		int end = start + length;

		boolean preservedStartBoundary = false;
		// When the run covering start ends inside the deleted range, it is first given its own
		// entry ending at start-1 if it also reaches start-1. The run ending at start-1 is then
		// merged with the one at end when their buckets are equal, unless preservedStartBoundary
		// is set. Example: entries end at 9 and 20, deleteRange(5, 10): 9 < 15 and seekIndex(4) is
		// 9, so the bucket is inserted ending at 4; seekIndex(10) is 20 >= 15, so the flag is set
		// and the merge is skipped.
		if (start > 0)
		{
			int currentBound = seekIndex(start);
			if (currentBound < end)
			{
				if (seekIndex(start - 1) == currentBound)
				{
					SerializableList bucket = bucketAt(currentBound);
					primary.insert(bucket, start - 1);
					preservedStartBoundary = seekIndex(
							currentBound + 1) >= end;
				}

				if (!preservedStartBoundary)
				{
					Assert.assertEquals(seekIndex(start - 1), start - 1);

					if (bucketAt(start - 1).equals(bucketAt(end)))
					{
						primary.removeRange(start - 1, start);
					}
				}
			}
		}

		primary.insertRange(start, end);
		if (secondary != null)
		{
			// A secondary point at start is saved before the list operation and put back
			// afterwards: merged into whatever point then sits at start, or reinserted as a copy
			// when there is none.
			SerializableList existingSecondCapture = null;
			if (secondary.positionOf(start) == start)
			{
				existingSecondCapture = (SerializableList) secondary
						.get(start);
			}

			secondary.insertRange(start, end);
			if (existingSecondCapture != null)
			{
				if (secondary.positionOf(start) == start)
				{
					SerializableList newCapture = (SerializableList) secondary
							.get(start);
					int oldCount = existingSecondCapture.size();
					for (int i = 0; i < oldCount; ++i)
					{
						newCapture.add(existingSecondCapture.get(i));
					}
				}
				else
				{
					secondary.insert(existingSecondCapture.copy(), start);
				}
			}
		}
	}

	/**
	 * Opens length positions at position. The secondary list is adjusted from position + 1, one
	 * further than primary, so a point exactly at position is left out of that adjustment.
	 */
	public final void insertGap(int position, int length)
	{
		modCount++;

		/*
		 * Adjust the primary list.
		 */

		primary.adjustLength(position, length);
		if (!coalesce)
		{
			// Position 0 has no run before it, so an empty bucket ending at length-1 keeps the new
			// positions free of values; nothing is needed when the bucket at 0 is already empty.
			if (position == 0) 
			{
				// Cover the new gap at the start with an empty bucket.
				if (bucketAt(0).isEmpty() == false) {
					primary.insert(new SerializableList(), length - 1);
				}
			} 
			else if (seekIndex(position - 1) < position) 
			{
				// The gap gets the values shared by the buckets on both sides.
				SerializableList before = bucketAt(position - 1);
				SerializableList after = bucketAt(position);
				// When after holds everything in before, the entry ending at position-1 is dropped
				// and before is reinserted ending at position+length-1, so that run reaches across
				// the gap. Otherwise the gap gets the shared values. Example: before {a,b} and
				// after {b,c} give a gap bucket {b}.
				if (!before.containsAll(after)) 
				{
					if (after.containsAll(before)) 
					{
						primary.removeRange(position - 1, position);
					}
					else
					{
						before = before.intersect(after);
					}
					primary.insert(before, position + length - 1);
				}
			}
		}

		/*
		 * Adjust the secondary list.
		 */

		if (secondary != null) 
		{
			secondary.adjustLength(position + 1, length);
		}
	}

	/**
	 * Return the run-length of positions starting 'position'. If no run is
	 * found, return -1.
	 */
	public final int runLength(int position)
	{
		// With a secondary list, a point exactly at position gives 1. Otherwise the run stops at
		// whichever comes first, one past the primary entry's end or the next secondary point.
		// Example: primary entry ends at 9, next point at 6, position 3: min(6, 10) - 3 = 3,
		// covering 3..5.
		int result = -1;
		if (secondary == null)
		{
			int rightPos = primary.positionOf(position);
			if (rightPos >= 0)
			{
				result = (rightPos - position) + 1;
			}
		}
		else
		{
			int rightPos2 = secondary.positionOf(position);
			if (rightPos2 == position)
			{
				result = 1;
			}
			else
			{
				int rightPos1 = primary.positionOf(position);
				if (rightPos1 >= 0)
				{
					rightPos1 += 1;
					if (rightPos2 < 0)
						result = rightPos1 - position;
					else
						result = Math.min(rightPos2, rightPos1) - position;
				}
				else if (rightPos2 >= 0)
				{
					result = rightPos2 - position;
				}
				else
				{
					result = -1;
				}
			}
		}
		return result;
	}

	public final IndexedIterator rangeIterator(int start, int end)
	{
		return new RangeIterator(this, start, end);
	}

	/**
	 * True only when neither list holds any entry, that is, when the map stores nothing.
	 */
	public final boolean isConsistent()
	{
		return primary.isEmpty() && (secondary == null || secondary.isEmpty());
	}
}
