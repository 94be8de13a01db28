/*
 * Bidirectional cursor over a BlockedList's entries, held as a leaf index plus an index inside
 * that leaf. next reads at the cursor and rolls to the next leaf's start after a leaf's last
 * entry, so hasNext only compares the leaf index with the leaf count. The reading methods fail
 * fast by comparing the list's modCount with the snapshot taken at construction. Mutating and
 * index-based ListIterator methods throw UnsupportedOperationException.
 */
package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class BlockIterator implements PositionIterator {

	final BlockedList list;
	private int expectedModCount;
	private int blockIndex;
	private int offsetInBlock;

	@Override
	public final void add(Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object next() {
		checkModCount();
		Preconditions.checkElementIndex(this.blockIndex, this.list.blocks.count(),
				"index");
		LeafBlock leaf = (LeafBlock) this.list.blocks
				.valueAt(this.blockIndex);
		Serializable value = leaf.valueAt(this.offsetInBlock);
		++this.offsetInBlock;
		// Moving on right after the last entry keeps the cursor pointing at a real entry or at one
		// past the last leaf.
		if (this.offsetInBlock == leaf.count()) {
			++this.blockIndex;
			this.offsetInBlock = 0;
		}

		return value;
	}

	@Override
	public final Object previous() {
		checkModCount();
		Serializable value;
		if (this.offsetInBlock > 0) {
			--this.offsetInBlock;
			value = ((LeafBlock) this.list.blocks
					.valueAt(this.blockIndex)).valueAt(this.offsetInBlock);
		} else {
			// Stepping back across a leaf boundary lands on the previous leaf's last entry; an
			// empty leaf found there is rejected.
			if (this.blockIndex <= 0) {
				throw new NoSuchElementException();
			}

			--this.blockIndex;
			LeafBlock leaf = (LeafBlock) this.list.blocks
					.valueAt(this.blockIndex);

			if (leaf.count() <= 0)
				throw new IllegalStateException("Empty node found!");
			this.offsetInBlock = leaf.count() - 1;
			value = leaf.valueAt(this.offsetInBlock);
		}
		return value;
	}

	@Override
	public final void set(Object value) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Starts at the first entry at or after position. If position lies past every leaf, the leaf
	 * index equals the leaf count, hasNext is false, and the in-leaf index stays 0.
	 */
	public BlockIterator(BlockedList list, int position) {
		this.list = list;
		this.expectedModCount = list.modCount;
		this.blockIndex = list.blocks.indexOf(position);
		if (this.blockIndex < list.blocks.count()) {
			LeafBlock leaf = (LeafBlock) list.blocks
					.valueAt(this.blockIndex);
			this.offsetInBlock = leaf.indexOf(list.blocks.localOffset(
					this.blockIndex, position));
			Preconditions.checkElementIndex(this.offsetInBlock, leaf.count(), "index");
		}

	}

	private void checkModCount() {
		if (this.expectedModCount != this.list.modCount) {
			throw new ConcurrentModificationException();
		}
	}

	@Override
	public final boolean hasNext() {
		checkModCount();
		return this.blockIndex < this.list.blocks
				.count();
	}

	@Override
	public final boolean hasPrevious() {
		checkModCount();
		return (this.offsetInBlock > 0)
				|| ((this.blockIndex > 0) && (((LeafBlock) this.list.blocks
						.valueAt(this.blockIndex - 1)).count() > 0));
	}

	@Override
	public final int nextIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int previousIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gives the absolute position of the entry next would return, converted from its leaf-relative
	 * key.
	 */
	@Override
	public final int offset() {
		checkModCount();

		if (this.blockIndex >= this.list.blocks.count()) {
			throw new NoSuchElementException();
		}

		int key = ((LeafBlock) this.list.blocks
				.valueAt(this.blockIndex)).keyAt(this.offsetInBlock);
		return this.list.blocks.absoluteOffset(
				this.blockIndex, key);
	}

}
