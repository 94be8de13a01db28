package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

public final class LineCounts
{

	/**
	 * Increments the counter of the paragraph's list level and creates a new
	 * entry for its numbering id if needed.
	 */
	public final void increment(final ParagraphRange tp)
	{
		final int numId, level;
		int[] levelcounts;
		numId = tp.getNumId();
		level = tp.getNumLevel();
		if(this.counts.containsKey(numId))
			 levelcounts = (int[]) this.counts.get(numId);
		else
		{
			levelcounts = new int[SpanKeys.keys.length];
			System.arraycopy(tp.getTabStops(), 0, levelcounts, 0, level + 1);
			// A new entry starts one below the stop count, so the increment below gives the first
			// item exactly the stop count.
			levelcounts[level] -= 1;
			this.counts.put(numId, levelcounts);
		}
		// clear all that have to restart
		for (int l = level + 1; l < levelcounts.length; l++)
			levelcounts[l] = 0;

		// update count
		levelcounts[level] += 1;
	}

	/**
	 * Removes all counters.
	 */
	public final void clear()
	{
		counts.clear();
	}

	/**
	 * Level counters per numbering id.
	 */
	public final Map counts = new HashMap();

}
