/*
 * Holds layout items split into chunks and keeps total height, length and a lazily computed width
 * in fields that ChunkIterator updates directly. seek locates the item holding a length offset by
 * skipping whole chunks first, then items, and hands that position to a new iterator.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Keeps its items in chunks that carry the summed height and length of their items.
 */
public class ChunkedList extends LayoutItem {

	protected int height;
	protected int length;
	/**
	 * Maximum item width, or -1 when stale and due for recomputation in getWidth.
	 */
	protected int cachedWidth;
	protected List chunks;

	@Override
	public final LayoutIterator iteratorAt(int ic) {
		return seek(ic);
	}

	public ChunkedList() {
		chunks = new ItemList();
		// Starting with one empty chunk lets seek always find a chunk.
		LayoutChunk c = new LayoutChunk();
		chunks.add(c);
	}

	public final ChunkIterator seek(int ic) {
		synchronized (this) {
			int heightAcc = 0, lengthAcc = 0;
			ListIterator<LayoutChunk> iterChunks = chunks.listIterator();
			LayoutChunk chunk = null;

			for (; iterChunks.hasNext();) {
				chunk = iterChunks.next();
				// Whole chunks ending at or before ic are skipped, but the last chunk is always
				// kept; e.g. chunk lengths 10,10 with ic 15 skip the first, giving lengthAcc 10.
				if (chunk.length + lengthAcc <= ic)
					if (!iterChunks.hasNext())
						break;
					else {
						heightAcc += chunk.height;
						lengthAcc += chunk.length;
					}
				else
					break;
			}

			ListIterator<LayoutItem> iterItems = chunk.items.listIterator();
			for (; iterItems.hasNext();) {
				LayoutItem item = iterItems.next();
				int length = item.getLength();
				if (length + lengthAcc <= ic) {
					heightAcc += item.getHeight();
					lengthAcc += length;
				} else {
					// Stepping back leaves the cursor before the item containing ic; with item
					// lengths 3,4,3 that is the second item, at lengthAcc 13, and the chunk
					// iterator stays just after the chunk.
					iterItems.previous();
					break;
				}
			}

			return createIterator(iterChunks, chunk, iterItems, heightAcc, lengthAcc);
		}
	}

	protected ChunkIterator createIterator(ListIterator<LayoutChunk> iterChunks, LayoutChunk chunk, ListIterator<LayoutItem> iterItems,
			int heightAcc, int lengthAcc) {
		return new ChunkIterator(this, iterChunks, chunk, iterItems, heightAcc, lengthAcc);
	}

	@Override
	public int getWidth() {
		synchronized (this) {
			if (cachedWidth < 0) {
				cachedWidth = 0;
				for (ChunkIterator ci = seek(0); ci.hasNext();) {
					cachedWidth = Math.max(cachedWidth, ci.nextItem().getWidth());
				}
			}
			return cachedWidth;
		}
	}

	@Override
	public int getHeight() {
		synchronized (this) {
			return height;
		}
	}

	@Override
	public final int getLength() {
		synchronized (this) {
			return length;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName()).append(" [").append("Length = ").append(length).append(',').append("Width = ").append(getWidth())
				.append(',').append("Height = ").append(getHeight()).append(',').append("]");
		int i = 0;
		for (Iterator iterator2 = chunks.iterator(); iterator2.hasNext();) {
			LayoutChunk c = (LayoutChunk) iterator2.next();
			sb.append("\n\t").append(i).append("-");
			sb.append(c.toString());
			i++;
		}

		return sb.toString();
	}
}
