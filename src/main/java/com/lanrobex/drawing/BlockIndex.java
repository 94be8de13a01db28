/*
 * Two-level index behind the positional list. Each entry pairs a leaf of position-keyed values
 * with the absolute position of that leaf's last entry. A leaf's keys are stored relative to the
 * previous entry's key. Lookups find the first leaf whose key is not below a position and then
 * convert with localOffset and absoluteOffset. insertValue splits a full leaf, and deleteRange
 * removes or shifts spans while keeping every stored key equal to its leaf's absolute last key.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

import junit.framework.Assert;

public final class BlockIndex extends SortedIntArray {

	public BlockIndex() {
		LeafBlock first = new LeafBlock();
		// This is Integer.MIN_VALUE, used for the empty first leaf. Any non-negative position lies
		// above it, so indexOf returns 1 and insertValue steps back to leaf 0, then raises this
		// key to the first stored position.
		this.keys[0] = 0x80000000;
		this.values[0] = first;
		this.size = 1;
	}

	protected BlockIndex(int capacity) {
		super(capacity);
	}

	@Override
	protected final int blockSize() {
		return 64;
	}

	public final void insertValue(Serializable value, int position) {
		Assert.assertTrue(this.size > 0);
		int block = indexOf(position);

		if (block == this.size) {
			block -= 1;
		}

		LeafBlock leaf = (LeafBlock) valueAt(block);
		int offset = localOffset(block, position);

		// A leaf below 512 entries, or one already holding this offset, takes the value directly.
		// Only the last leaf can receive a position above its key, and that position then becomes
		// its new key.
		if ((leaf.count() < 512) || (leaf.containsKey(offset))) {
			leaf.put(offset, value);

			if (position > this.keys[block]) {
				Assert.assertEquals(this.size - 1, block);
				this.keys[block] = position;
			}
		} else {
			int last = lastKey();

			int next = block + 1;
			LeafBlock newLeaf = new LeafBlock();

			// Inside the current range, the full leaf is split. A slot is opened after it first,
			// and if the split throws, that slot is closed again before rethrowing.
			if (position <= last) {
				truncate(next, 1);
				try {
					leaf.splitInto(offset, value, newLeaf);
				} catch (Error e) {
					truncate(next + 1, -1);
					throw e;
				} catch (RuntimeException e) {
					truncate(next + 1, -1);
					throw e;
				}
				// The old leaf's key must be set first, because the new leaf's keys are relative
				// to it and absoluteOffset(next, ...) reads keys[block].
				this.keys[block] = absoluteOffset(block, leaf.lastKey());
				this.values[next] = newLeaf;
				this.keys[next] = absoluteOffset(next, newLeaf.lastKey());
			} else {
				if (next == this.size) {
					int newSize = insertGap(next, 1);
					newLeaf.append(localOffset(next, position), value);
					this.values[next] = newLeaf;
					this.keys[next] = absoluteOffset(next, newLeaf.lastKey());
					this.size = newSize;
				} else
					throw new IllegalStateException();
			}
		}
	}

	/**
	 * Removes entries whose positions lie in [start, end); with collapse, later positions also
	 * drop by end - start. Example with block keys 100 and 250: deleting 120..180 with collapse
	 * stays in block 1, removes local keys 20..79, lowers the remaining local keys there by 60,
	 * and lowers block key 250 to 190.
	 */
	public final void deleteRange(int start, int end, boolean collapse) {
		Preconditions.checkArgument(start <= end);
		int length = end - start;
		int block = indexOf(start);
		int endBlock = indexOf(end);

		if (block == endBlock) {
			if (block < this.size) {
				LeafBlock leaf = (LeafBlock) valueAt(block);
				int from = leaf.indexOf(localOffset(block, start));
				int to = leaf.indexOf(localOffset(block, end));
				Preconditions.checkPositionIndexes(from, to, leaf.count());
				leaf.removeRange(from, to);
				if (collapse) {
					leaf.decrementAt(from, length);
					decrementAt(block, length);
				}
			}

		} else {
			if (block >= endBlock)
				throw new RuntimeException();
			if (block >= this.size) {
				throw new RuntimeException();
			}
			LeafBlock leaf = (LeafBlock) valueAt(block);
			int from = leaf.indexOf(localOffset(block, start));

			if (from >= leaf.count()) {
				throw new RuntimeException();
			}
			int endBase = absoluteOffset(endBlock, 0);

			if (from > 0) {
				leaf.removeRange(from, leaf.count());
				this.keys[block] = absoluteOffset(block, leaf.lastKey());
				block += 1;
			}

			if (endBlock >= this.size) {
				// If the span runs past every leaf and starts at the head of leaf 0, that leaf is
				// emptied but kept with the minimum key, so the index still has a first leaf.
				if (block == 0) {
					leaf.removeRange(0, leaf.count());
					this.keys[0] = 0x80000000;
					block += 1;
				}
			} else {
				LeafBlock endLeaf = (LeafBlock) valueAt(endBlock);

				int to = endLeaf.indexOf(end - endBase);
				if (to >= endLeaf.count()) {
					throw new RuntimeException();
				}
				// The end leaf's keys are relative to the key before it. Once the leaves from
				// block up to it are removed, that predecessor changes, so shift re-bases them
				// (minus length when collapsing).
				int shift = endBase - absoluteOffset(block, 0);
				endLeaf.removeRange(0, to);

				if (!collapse) {
					endLeaf.incrementAt(0, shift);
				} else {
					endLeaf.shiftFrom(0, shift - length);
				}

			}

			removeRange(block, endBlock);

			if (collapse) {
				decrementAt(block, length);
			}
		}

		if ((block != this.size)
				&& (absoluteOffset(block, ((LeafBlock) valueAt(block))
						.lastKey()) != this.keys[block]))
			throw new IllegalStateException();
	}

	public final int localOffset(int block, int position) {
		return block > 0 ? position - this.keys[(block - 1)] : position;
	}

	public final int absoluteOffset(int block, int offset) {
		return block > 0 ? offset + this.keys[(block - 1)] : offset;
	}

}
