package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * Contains a segment of buckets captured before a range was removed, and can
 * be used to revert to the captured state.
 */
public final class ChangeRecord implements Serializable
{
	int start;
	int length;
	/**
	 * Number of leading items that belong to the secondary list; the
	 * remaining items belong to the primary list.
	 */
	int oldCount;

	IntList indexes = new IntList();
	List items = new ArrayList();

	ChangeRecord()
	{
	}

	/**
	 * Repeats the removal that was captured, covering the whole combined range.
	 */
	public final void applyTo(RangeMap sourceMap)
	{
		sourceMap.deleteRange(start, length);
	}

	/**
	 * Reopens the removed range and reinserts the captured buckets at their recorded positions.
	 * Secondary items come first, up to oldCount.
	 */
	public final void revertTo(RangeMap sourceMap)
	{
		if (sourceMap.secondary == null)
		{
			Assert.assertEquals(0, oldCount);
		}
		else
		{
			/*
			 * Overwrite any secondary entry at the start before restoring the
			 * captured ones.
			 */
			sourceMap.secondary.removeRange(start, start + 1);
			// Reopen length positions at start before reinserting, so the recorded positions are
			// valid again.
			sourceMap.secondary.adjustLength(start, length);
			for (int i = 0; i < oldCount; ++i)
			{
				sourceMap.secondary.insert(
						((SerializableList) items.get(i)), indexes.get(i));
			}
		}

		sourceMap.primary.adjustLength(start, length);
		for (int i = oldCount; i < items.size(); ++i)
		{
			sourceMap.primary.insert(((SerializableList) items.get(i)), indexes.get(i));
		}

		/**
		 * Detect if we created a boundary in oldCount-1 versus oldCount.
		 */
		if (start > 0 && oldCount < items.size())
		{
			// After restoring, start - 1 may share a run with start; splitting there and then
			// merging equal neighbours keeps adjacent runs distinct.
			if (sourceMap.primary.positionOf(start - 1) >= start)
			{
				SerializableList existingBucket = sourceMap.bucketAt(start + length);
				sourceMap.primary.insert(existingBucket.copy(), start - 1);
			}

			if (((SerializableList) sourceMap.primary.get(start - 1)).equals(items
					.get(oldCount)))
			{
				// Made a boundary that already exists.
				sourceMap.primary.removeRange(start - 1, start);
			}
		}
	}

	public final void clear()
	{
		indexes.clear();
		items.clear();
	}
}
