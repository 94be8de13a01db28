/*
 * A document story that also keeps a list of pieces sorted by start position, each a PieceEntry.
 * Entries are appended through the PieceTableHistory returned by getHistory. Edits arrive as
 * notify calls: hasTableStart finds the piece holding the edit position, and insertions or
 * deletions shift the start of every later piece by the edited length, while the holding piece
 * keeps its start.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.Assert;

public final class PieceTable extends DocumentStory implements SpanMarker
{
	/**
	 * The key and comparator are reused across searches and created on first use; being transient,
	 * they are null after deserialization, and the null checks rebuild them.
	 */
	private transient PieceEntry searchKey = null;
	private transient PieceComparator comparator = null;
	List pieces = new ArrayList();

	public PieceTable(DocumentModel document, int docIdx)
	{
		super(document, docIdx, true);
	}

	@Override
	public final TableWriter getTableCache()
	{
		return getHistory();
	}

	/**
	 * Returns the index of the last piece whose start is at or before position. With starts [0,
	 * 10, 25]: position 10 matches exactly and gives 1; position 12 gets -3 from binarySearch, and
	 * -(-3) - 2 gives 1; position 30 gets -4, giving 2. The list must not be empty and position
	 * must not precede the first start, or the junit assertions throw.
	 */
	private int hasTableStart(int position)
	{
		if (searchKey == null)
		{
			searchKey = new PieceEntry();
		}
		if (comparator == null)
		{
			comparator = new PieceComparator((byte) 0);
		}
		searchKey.position = position;
		int index = Collections.binarySearch(pieces, searchKey, comparator);
		if (index < 0)
			index = -index - 2;
		if (index == pieces.size())
			--index;
		Assert.assertTrue(index >= 0);
		Assert.assertTrue(index < pieces.size());
		Assert.assertTrue(((PieceEntry) pieces.get(index)).position <= position);
		Assert.assertTrue(index == pieces.size() - 1 || position <= ((PieceEntry) pieces.get(index + 1)).position);
		return index;
	}

	/**
	 * Created on first request and kept in the inherited tableCache field, so getTableCache and
	 * later calls share one history.
	 */
	public final PieceTableHistory getHistory()
	{
		if (tableCache == null)
		{
			tableCache = new PieceTableHistory(this);
		}
		return (PieceTableHistory) tableCache;
	}

	@Override
	public final void notifyChanged()
	{
		PieceEntry last = (PieceEntry) pieces.get(pieces.size() - 1);
		if (last.view == null)
			return;
		for (Object constraint : last.view.pieces)
		{
			// no per-entry update
		}
	}

	@Override
	public final void notifyInserted(int start, int length)
	{
		// Pieces after the one holding start move right by length; the holding piece keeps its
		// start and grows instead.
		int index = hasTableStart(start);
		int size = pieces.size();
		for (int i = index + 1; i < size; ++i)
			((PieceEntry) pieces.get(i)).position += length;
		PieceEntry entry = (PieceEntry) pieces.get(index);
		if (entry.view == null)
			return;
		for (Object constraint : entry.view.pieces)
		{
			// no per-entry update
		}
	}

	@Override
	public final void notifyDeleted(int start, int length)
	{
		// Mirror of notifyInserted: pieces after the one holding start move left by length.
		int index = hasTableStart(start);
		int size = pieces.size();
		for (int i = index + 1; i < size; ++i)
			((PieceEntry) pieces.get(i)).position -= length;
		PieceEntry entry = (PieceEntry) pieces.get(index);
		if (entry.view == null)
			return;
		for (Object constraint : entry.view.pieces)
		{
			// no per-entry update
		}
	}

	@Override
	public final void notifyFormatted(int start, int length)
	{
		int index = hasTableStart(start);
		PieceEntry entry = (PieceEntry) pieces.get(index);
		if (entry.view == null)
			return;
		for (Object constraint : entry.view.pieces)
		{
			// no per-entry update
		}
	}
}
