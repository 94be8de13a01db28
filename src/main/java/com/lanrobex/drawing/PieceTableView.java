/*
 * Presents one piece of a PieceTable as a text source whose positions start at 0. Each call adds
 * the piece's start to the local position, forwards to the table, and where a position comes back,
 * findFirst and findNext subtract the start again. Only the first position argument is shifted in
 * getText, getRunInRange, findNext and countMatches; their second argument passes through
 * unchanged, whereas getIterator shifts both bounds. Style lookup, values, source, part registry
 * and bookmarks are forwarded with no change.
 */
package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

final class PieceTableView implements EditableTextSource, Serializable
{
	PieceTable pieceTable;
	/**
	 * Index of this view's piece in pieceTable.pieces.
	 */
	ArrayList pieces;
	int index;

	/**
	 * Read on every call instead of stored, so the view follows the shifts that notifyInserted and
	 * notifyDeleted apply to later pieces.
	 */
	private int baseOffset()
	{
		return ((PieceEntry) pieceTable.pieces.get(index)).position;
	}

	@Override
	public final int findFirst(int start, PropertySetKind style)
	{
		int offset = baseOffset();
		// The table's answer is in table positions, so the start is subtracted to return a local
		// position.
		return (pieceTable.findFirst(offset + start, style)) - offset;
	}

	@Override
	public final int findNext(int start, int end, PropertySetKind style)
	{
		int offset = baseOffset();
		return (pieceTable.findNext(offset + start, end, style)) - offset;
	}

	@Override
	public final Entry getStyleByName(String name)
	{
		return pieceTable.getStyleByName(name);
	}

	@Override
	public final Collection getValues()
	{
		return pieceTable.secondaryBounds.values();
	}

	@Override
	public final ElementListIterator getCursor(int location)
	{
		int offset = baseOffset();
		return pieceTable.getCursor(offset + location);
	}

	@Override
	public final Entry getNamedStyle(WordPropertySet name, int location)
	{
		int offset = baseOffset();
		return pieceTable.getNamedStyle(name, offset + location);
	}

	@Override
	public final ElementListIterator getEndCursor(int location)
	{
		int offset = baseOffset();
		return pieceTable.getEndCursor(offset + location);
	}

	@Override
	public final Object getSource()
	{
		return pieceTable.sectionBounds;
	}

	@Override
	public final IndexedIterator getIterator(int start, int end)
	{
		int offset = baseOffset();
		// Both bounds are shifted: with the piece starting at 10, local range 2 to 5 becomes table
		// range 12 to 15.
		return pieceTable.sectionBounds.rangeIterator(offset + start, offset + end);
	}

	@Override
	public final WordPropertySet getRunInRange(int i, int j, PropertySetKind k)
	{
		int offset = baseOffset();
		return pieceTable.getRunInRange(offset + i, j, k);
	}

	@Override
	public final WordPropertySet getRunAt(int location, PropertySetKind style)
	{
		int offset = baseOffset();
		return pieceTable.getRunAt(offset + location, style);
	}

	@Override
	public final int getRunEnd(int location)
	{
		int offset = baseOffset();
		return pieceTable.getRunEnd(offset + location);
	}

	@Override
	public final CharSequence getText(int start, int end)
	{
		int offset = baseOffset();
		return pieceTable.getText(offset + start, end);
	}

	@Override
	public final PartRegistry getPartRegistry()
	{
		return pieceTable.getHost();
	}

	@Override
	public final boolean hasBookmarks()
	{
		return pieceTable.hasBookmarks();
	}

	@Override
	public final int getParentIndex(int position)
	{
		int offset = baseOffset();
		return pieceTable.getParentIndex(offset + position);
	}

	@Override
	public final int countBefore(int location, PropertySetKind style)
	{
		int offset = baseOffset();
		return pieceTable.countBefore(offset + location, style);
	}

	@Override
	public final int countMatches(int start, int end, PropertySetKind style)
	{
		int offset = baseOffset();
		return pieceTable.countMatches(offset + start, end, style);
	}

	@Override
	public final boolean isRunStart(int location)
	{
		int offset = baseOffset();
		return pieceTable.isRunStart(offset + location);
	}

	/**
	 * Runs from this piece's start to the next piece's start, or to the table's total length for
	 * the last piece. With starts [0, 10, 25], a total of 40 and index 2, the length is 40 - 25 =
	 * 15.
	 */
	@Override
	public final int getTotalLength()
	{
		int startPos = ((PieceEntry) pieceTable.pieces.get(index)).position;
		int endPos;
		if (index + 1 >= pieceTable.pieces.size())
			endPos = pieceTable.getTotalLength();
		else
			endPos = ((PieceEntry) pieceTable.pieces.get(index + 1)).position;
		return endPos - startPos;
	}
}
