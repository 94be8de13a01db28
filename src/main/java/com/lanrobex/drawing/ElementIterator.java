/*
 * Walks the list's elements in stored order with a cursor made of a chunk number and an offset
 * inside that chunk, reading the list's ChunkIndex directly. It records the list's size at
 * creation, and next, previous, hasNext and hasPrevious throw ConcurrentModificationException once
 * that size changes. add, set, remove, nextIndex and previousIndex all throw
 * UnsupportedOperationException.
 */
package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class ElementIterator implements PositionalListIterator
{
	final ChunkedPositionalList list;
	private int expectedModCount;
	private int chunkIndex;
	private int offsetInChunk;

	@Override
	public final void add(Object value)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object next()
	{
		checkForComodification();
		
		Preconditions.checkElementIndex(chunkIndex, list.index.size(), "index");
		Chunk chunk = (Chunk) list.index.valueAt(chunkIndex);
		Serializable element = chunk.valueAt(offsetInChunk);
		offsetInChunk ++;
		// Moving past a chunk's last entry rolls the cursor to offset 0 of the next chunk, so
		// hasNext turns false once chunkIndex reaches the index size.
		if (offsetInChunk == chunk.size())
		{
			chunkIndex ++;
			offsetInChunk = 0;
		}
		return element;
	}

	@Override
	public final Object previous()
	{
		checkForComodification();
		
		Serializable element;
		if (offsetInChunk > 0)
		{
			offsetInChunk --;
			Chunk chunk = (Chunk) list.index.valueAt(chunkIndex);
			element = chunk.valueAt(offsetInChunk);
		}
		else if (chunkIndex > 0)
		{
			// At the start of a chunk, previous steps back to the last entry of the preceding
			// chunk; an empty preceding chunk throws RuntimeException.
			chunkIndex --;
			Chunk chunk = (Chunk) list.index.valueAt(chunkIndex);
			if (chunk.size() > 0)
				offsetInChunk = chunk.size() - 1;
			else
				throw new RuntimeException();
			element = chunk.valueAt(offsetInChunk);
		}
		else
			throw new NoSuchElementException();
		return element;
	}

	@Override
	public final void set(Object e)
	{
		throw new UnsupportedOperationException();
	}

	public ElementIterator(ChunkedPositionalList list, int position)
	{
		this.list = list;
		this.expectedModCount = list.size;
		
		// The cursor starts at the first stored position at or after the requested one; a position
		// beyond the last chunk leaves chunkIndex equal to the index size, so hasNext is false.
		this.chunkIndex = list.index.binarySearchIndex(position);
		if (chunkIndex < list.index.size())
		{
			Chunk chunk = (Chunk) list.index.valueAt(chunkIndex);
			this.offsetInChunk = chunk.binarySearchIndex(list.index.toRelativeKey(chunkIndex, position));
			Preconditions.checkElementIndex(offsetInChunk, chunk.size(), "index");
		}
	}

	private void checkForComodification()
	{
		if (expectedModCount != list.size)
			throw new ConcurrentModificationException();
	}

	@Override
	public final boolean hasNext()
	{
		checkForComodification();
		return chunkIndex < list.index.size();
	}

	@Override
	public final boolean hasPrevious()
	{
		checkForComodification();
		return offsetInChunk > 0 || (chunkIndex > 0 && ((Chunk) list.index.valueAt(0)).size() > 0);
	}

	@Override
	public final int nextIndex()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final int previousIndex()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final void remove()
	{
		throw new UnsupportedOperationException();
	}
}
