/*
 * Leaf of the block index, holding values keyed by offsets relative to the previous leaf's last
 * position. splitInto divides a full leaf in two.
 */
package com.lanrobex.drawing;

import java.io.Serializable;

public final class LeafBlock extends SortedIntArray {

	public LeafBlock() {
	}

	protected LeafBlock(int capacity) {
		super(capacity);
	}

	@Override
	protected final int blockSize() {
		return 512;
	}

	/**
	 * Moves the upper half into target, which the caller passes empty, re-basing target's keys on
	 * this leaf's new last key. The key is inserted on whichever side its index falls. Example:
	 * with size 512, half is 256 and 256 entries move; a key whose index is below 256 stays in
	 * this leaf.
	 */
	public final void splitInto(int key, Serializable value, LeafBlock target) {
		Preconditions.checkArgument(this.size > 1, "At least two element.");

		int index = indexOf(key);
		int half = this.size >> 1;
		int moved = this.size - half;
		int base = this.keys[half - 1];
		int j;
		if (index < half) {
			j = 0;
			target.truncate(0, moved);

			while (true) {
				if (j >= moved) {
					break;
				} else {
					target.keys[j] = (this.keys[half + j] - base);
					++j;
				}
			}

			System.arraycopy(this.values, half, target.values, 0, moved);
			removeRange(half, this.size);
			truncate(index, 1);
			this.keys[index] = key;
			this.values[index] = value;
		} else {
			j = index - half;
			target.truncate(0, moved + 1);

			int k = 0;
			while (true) {
				if (k >= j) {
					break;
				} else {
					target.keys[k] = (this.keys[half + k] - base);
					++k;
				}
			}

			System.arraycopy(this.values, half, target.values, 0, j);
			target.keys[j] = (key - base);
			target.values[j] = value;
			k = j;

			while (true) {
				if (k >= moved) {
					break;
				} else {
					target.keys[(k + 1)] = (this.keys[(half + k)] - base);
					++k;
				}
			}

			System.arraycopy(this.values, index, target.values, j + 1,
					this.size - index);
			removeRange(half, this.size);
		}
	}
}
