/*
 * Walks and edits a ChunkedList's items with a cursor made of two parts: an item iterator in the
 * current chunk and a chunk iterator sitting just after that chunk. Every step runs under the
 * owner's lock. Each step keeps three sets of sums in agreement: the chunk's sums, the owner's
 * totals, and this iterator's running sums of the items before the cursor. set, remove and
 * invalidate need an item from the last next or previous call, and they clear it.
 */
package com.lanrobex.drawing;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;

public class ChunkIterator implements LayoutIterator {

	final ChunkedList owner;
	protected ListIterator chunkIter;
	protected LayoutChunk chunk;
	protected ListIterator itemIter;
	/**
	 * Start offsets of the last returned item, or -1 after an edit until the next move.
	 */
	protected int heightPos;
	protected int heightAcc;
	protected int lengthPos;
	protected int lengthAcc;
	/**
	 * Owner totals as this iterator last left them; getLengthOffset checks them for edits made
	 * elsewhere.
	 */
	protected int expectedHeight;
	protected int expectedLength;
	protected LayoutItem current;
	/**
	 * Size of the item from the last next, which the running sums include; it is 0 after previous,
	 * so remove and set take back nothing.
	 */
	protected int lastHeight;
	protected int lastLength;
	protected boolean forward;

	@Override
	public void add(Object o) {
		addItem((LayoutItem) o);
	}

	@Override
	public boolean hasNext() {
		synchronized (owner) {
			return chunkIter.hasNext() || itemIter.hasNext();
		}
	}

	@Override
	public boolean hasPrevious() {
		synchronized (owner) {
			boolean result = itemIter.hasPrevious();
			if (!result) {
				// Stepping back returns the current chunk, so this asks whether any chunk lies
				// before it; next then restores the cursor.
				chunkIter.previous();
				result = chunkIter.hasPrevious();
				chunkIter.next();
			}
			return result;
		}
	}

	@Override
	public Object next() {
		return nextItem();
	}

	@Override
	public int nextIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object previous() {
		return previousItem();
	}

	@Override
	public int previousIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void set(Object o) {
		LayoutItem item = (LayoutItem) o;
		synchronized (owner) {
			if (current == null)
				throw new IllegalStateException();
			itemIter.set(item);
			// For example, after next over a length-5 item, lengthAcc 25 with a length-8
			// replacement becomes 25 - 5 + 8 = 28, and the +3 also goes to the chunk, owner and
			// expected totals.
			heightAcc -= lastHeight;
			lengthAcc -= lastLength;
			if (forward) {
				heightAcc += item.getHeight();
				lengthAcc += item.getLength();
			}
			lastHeight = lastLength = 0;
			heightPos = lengthPos = -1;
			int deltaLength = item.getLength() - current.getLength();
			chunk.length += deltaLength;
			expectedLength += deltaLength;
			owner.length += deltaLength;
			int deltaHeight = item.getHeight() - current.getHeight();
			chunk.height += deltaHeight;
			expectedHeight += deltaHeight;
			owner.height += deltaHeight;
			owner.cachedWidth = -1;
			current = null;
		}
	}

	public ChunkIterator(ChunkedList owner, ListIterator chunkIter, LayoutChunk chunk, ListIterator itemIter, int heightAcc, int lengthAcc) {
		heightPos = -1;
		lengthPos = -1;
		current = null;
		lastHeight = 0;
		lastLength = 0;

		this.owner = owner;
		synchronized (owner) {
			this.chunkIter = chunkIter;
			this.chunk = chunk;
			this.itemIter = itemIter;

			this.lengthAcc = lengthAcc;
			this.heightAcc = heightAcc;

			lengthPos = this.lengthAcc;
			heightPos = this.heightAcc;
			expectedHeight = owner.height;
			expectedLength = owner.length;
		}
	}

	public final void addItem(LayoutItem item) {
		synchronized (owner) {
			// a chunk holding more than 100 items is split at the current position
			if (chunk.items.size() > 100) {
				LayoutChunk chunk1 = new LayoutChunk();
				chunk1.items = chunk.items.splitAt(itemIter);
				// The split-off items form a new chunk whose sums move out of the old one;
				// chunkIter.add puts it right after the old chunk and leaves the chunk cursor past
				// it.
				int sumCount = 0, sumHeight = 0;
				for (ListIterator<LayoutItem> iit = chunk1.items.listIterator(); iit.hasNext();) {
					LayoutItem item1 = iit.next();
					sumHeight += item1.getHeight();
					sumCount += item1.getLength();
				}

				chunk1.height = sumHeight;
				chunk1.length = sumCount;
				chunk.height -= chunk1.height;
				chunk.length -= chunk1.length;
				chunkIter.add(chunk1);
				chunk = chunk1;
				itemIter = chunk.items.listIterator();
			}
			LayoutChunk tchunk = chunk;
			ListIterator<LayoutItem> titer = itemIter;
				titer.add(item);
			int height = item.getHeight();
			int count = item.getLength();
			tchunk.height += height;
			tchunk.length += count;
			heightAcc += height;
			lengthAcc += count;
			heightPos = lengthPos = -1;
			current = null;
			owner.height += height;

			// A width of -1 stays stale for getWidth to recompute; a valid one only grows, e.g. 40
			// with a 55-wide item becomes 55.
			if (owner.cachedWidth >= 0) {
				int oldWidth = owner.cachedWidth;
				int newWidth = Math.max(oldWidth, item.getWidth());
					owner.cachedWidth = newWidth;
			}

			owner.length += count;
			expectedHeight += height;
			expectedLength += count;
		}
	}

	public final LayoutItem nextItem() {
		synchronized (owner) {
			if (!itemIter.hasNext()) {
				chunk = (LayoutChunk) chunkIter.next();
				itemIter = chunk.items.listIterator();
			}
			lengthPos = lengthAcc;
			heightPos = heightAcc;
			LayoutItem result = (LayoutItem) itemIter.next();
			int count = result.getLength();
			int height = result.getHeight();
			lengthAcc += count;
			heightAcc += height;
			lastLength = count;
			lastHeight = height;
			forward = true;
			return current = result;
		}
	}

	private LayoutItem previousItem() {
		synchronized (owner) {
			// The first previous returns the current chunk and the second the one before it; next
			// returns that one again, leaving the chunk cursor after it.
			if (!itemIter.hasPrevious()) {
				chunkIter.previous();
				chunkIter.previous();
				chunk = (LayoutChunk) chunkIter.next();
				itemIter = chunk.items.endIterator();
			}
			LayoutItem result = (LayoutItem) itemIter.previous();
			int count = result.getLength();
			int height = result.getHeight();
			lengthAcc -= count;
			heightAcc -= height;
			lengthPos = lengthAcc;
			heightPos = heightAcc;
			lastLength = lastHeight = 0;
			forward = false;
			current = result;
			return result;
		}
	}

	@Override
	public void remove() {
		synchronized (owner) {
			if (current == null)
				throw new IllegalStateException();
			itemIter.remove();
			heightAcc -= lastHeight;
			lengthAcc -= lastLength;
			lastHeight = lastLength = 0;
			lengthPos = heightPos = -1;

		int length = current.getLength();
		chunk.length -= length;
		expectedLength -= length;
		owner.length -= length;

		int height = current.getHeight();
		chunk.height -= height;
		expectedHeight -= height;
		owner.height -= height;

		owner.cachedWidth = -1;
		current = null;

		// An emptied chunk is dropped unless it is the only one left, and the cursor moves to the
		// next chunk's start or else to the previous chunk's end.
		if (chunk.items.size() == 0 && owner.chunks.size() > 1) {
			chunkIter.remove();
			if (chunkIter.hasNext()) {
				chunk = (LayoutChunk) chunkIter.next();
				itemIter = chunk.items.listIterator();
			} else {
				chunk = (LayoutChunk) chunkIter.previous();
				itemIter = chunk.items.endIterator();
				chunkIter.next();
			}
		}
		}
	}

	/**
	 * Returns the following item without net movement but leaves it current, with forward false.
	 */
	public final LayoutItem peek() {
		synchronized (owner) {
			nextItem();
			return previousItem();
		}
	}

	public final int getLengthOffset() {
		// Throws ConcurrentModificationException if the owner length changed other than through
		// this iterator.
		if (expectedLength != owner.length)
			throw new ConcurrentModificationException();
		if (lengthPos < 0)
			throw new IllegalStateException();
		return lengthPos;
	}

	/**
	 * Records an in-place size change of the current item; the running sums take it only after
	 * next, and width goes stale only when length changes.
	 */
	@Override
	public final void invalidate(int lengthDelta, int heightDelta) {
		synchronized (owner) {
			if (current == null)
				throw new IllegalStateException();
			if (forward) {
				heightAcc += heightDelta;
				lengthAcc += lengthDelta;
			}
			lastLength = lastHeight = 0;
			lengthPos = heightPos = -1;
			chunk.height += heightDelta;
			expectedHeight += heightDelta;
			owner.height += heightDelta;
			chunk.length += lengthDelta;
			expectedLength += lengthDelta;
			owner.length += lengthDelta;
			if (lengthDelta != 0)
				owner.cachedWidth = -1;
			current = null;
		}
	}
}
