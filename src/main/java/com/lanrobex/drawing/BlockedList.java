/*
 * Sparse list of Serializable values at non-negative int positions, stored in a BlockIndex of
 * leaves. Public methods validate arguments, bump modCount where entries can move, and delegate
 * lookups and edits to the index. BlockIterator reads blocks and modCount directly, so both are
 * package-visible. Externalization writes each leaf's block key, size and key/value pairs, and
 * readExternal replaces the whole index from that layout.
 */
package com.lanrobex.drawing;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

public class BlockedList implements EditablePositionalList, Externalizable {

	BlockIndex blocks = new BlockIndex();
	int modCount = 0;

	@Override
	public final void insert(Object value, int position) {
		Serializable serializable = (Serializable) value;
		Preconditions.checkNotNull(serializable);
		Preconditions.checkArgument(position >= 0, "position");
		// Only an insert below the current last position counts as a change for open iterators;
		// writing at or past the end leaves them valid.
		if (position < blocks.lastKey()) {
			this.modCount++;
		}
		this.blocks.insertValue(serializable, position);
	}

	@Override
	public final Object get(int position) {
		return getValue(position);
	}

	@Override
	public final boolean isEmpty() {
		// Emptiness is judged by the first leaf alone.
		Serializable first = blocks.valueAt(0);
		return ((LeafBlock) first).count() == 0;
	}

	public Serializable getValue(int position) {
		Preconditions.checkArgument(position >= 0, "position");
		int block = blocks.indexOf(position);
		return block < blocks.count() ? ((LeafBlock) blocks.valueAt(block))
				.valueFor(blocks.localOffset(block, position)) : null;
	}

	/**
	 * Returns the first occupied position at or after position, or -1 if there is none. Example
	 * with block keys 100 and 250: 180 is looked up in block 1 at local offset 80.
	 */
	@Override
	public final int positionOf(int position) {
		Preconditions.checkArgument(position >= 0, "position");
		int block = this.blocks.indexOf(position);
		int result = -1;
		if (block < this.blocks.count()) {
			LeafBlock leaf = (LeafBlock) this.blocks.valueAt(block);
			int index = leaf.indexOf(this.blocks.localOffset(block, position));
			Preconditions.checkElementIndex(index, leaf.count(), "index");
			result = this.blocks.absoluteOffset(block, leaf.keyAt(index));
		}

		return result;
	}

	@Override
	public final int previousPosition(int position) {
		Preconditions.checkArgument(position >= 0, "position");
		int block = this.blocks.indexOf(position);
		if (block < this.blocks.count()) {
			LeafBlock leaf = (LeafBlock) this.blocks.valueAt(block);
			int index = leaf.indexOf(this.blocks.localOffset(block, position));
			Preconditions.checkElementIndex(index, leaf.count(), "index");
			if (index > 0) {
				return this.blocks.absoluteOffset(block,
						leaf.keyAt(index - 1));
			}
		}

		// At a leaf's first entry, this falls back to the previous block's key, which is that
		// leaf's last absolute position; it returns -1 if no such entry exists.
		return (block > 0)
				&& (((LeafBlock) this.blocks.valueAt(block - 1)).count() > 0) ? this.blocks
				.keyAt(block - 1) : -1;
	}

	@Override
	public final PositionIterator listIterator(int position) {
		Preconditions.checkArgument(position >= 0);
		return new BlockIterator(this, position);
	}

	/**
	 * Removes entries in [start, end) and moves every later position down by end - start.
	 */
	@Override
	public final void insertRange(int start, int end) {
		Preconditions.checkArgument(start >= 0, "start");
		Preconditions.checkArgument(end >= start, "end");
		this.modCount++;
		this.blocks.deleteRange(start, end, true);
	}

	/**
	 * Removes entries in [start, end) without moving later positions.
	 */
	@Override
	public final void removeRange(int start, int end) {
		Preconditions.checkArgument(start >= 0, "start");
		Preconditions.checkArgument(end >= start, "end");
		this.modCount++;
		this.blocks.deleteRange(start, end, false);
	}

	/**
	 * Raises the entry at or after position, and every later entry in that leaf, by count, along
	 * with the block keys from that leaf on. Later leaves need no change because their keys are
	 * relative to the raised block keys.
	 */
	@Override
	public final void adjustLength(int position, int count) {
		Preconditions.checkArgument(position >= 0, "position");
		Preconditions.checkArgument(count >= 0, "count");
		int block = this.blocks.indexOf(position);
		if (block < this.blocks.count()) {
			LeafBlock leaf = (LeafBlock) Preconditions
					.checkNotNull(this.blocks.valueAt(block));
			int index = leaf.indexOf(this.blocks.localOffset(block, position));
			Preconditions.checkElementIndex(index, leaf.count(), "index");
			leaf.incrementAt(index, count);
			this.blocks.incrementAt(block, count);
		}
	}

	/**
	 * Layout: the leaf count, then for each leaf its block key, its entry count, and each relative
	 * key followed by its value object. readExternal reads in the same order.
	 */
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		int i = 0;
		int blockCount = this.blocks.count();

		output.writeInt(blockCount);
		i = 0;
		while (true) {
			if (i >= blockCount) {
				break;
			} else {
				output.writeInt(this.blocks.keyAt(i));
				LeafBlock leaf = (LeafBlock) this.blocks.valueAt(i);
				int size = leaf.count();

				output.writeInt(size);
				int j = 0;

				while (true) {
					if (j >= size) {
						break;
					} else {
						output.writeInt(leaf.keyAt(j));
						output.writeObject(leaf.valueAt(j));
						++j;
					}
				}
			}

			++i;
		}

	}

	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		int j = 0;
		int blockCount = input.readInt();
		// Capacity is rounded up to a multiple of 64 leaves (70 leaves reserve 128), so the
		// appends below fit without growing.
		BlockIndex index = new BlockIndex(blockCount);

		int i = 0;
		while (true) {
			if (i >= blockCount) {
				break;
			} else {
				int key = input.readInt();
				int size = input.readInt();
				LeafBlock leaf = new LeafBlock(size);

				j = 0;
				while (true) {
					if (j >= size) {
						break;
					} else {
						int entryKey = input.readInt();
						Serializable value = (Serializable) input.readObject();
						leaf.append(entryKey, value);
						++j;
					}
				}
				index.append(key, leaf);
			}
			++i;
		}
		this.blocks = index;
	}

	/**
	 * Debug view: one line per leaf listing its raw relative keys in braces, with values omitted.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		int j = 0;
		while (true) {
			if (j >= this.blocks.size)
				break;
			LeafBlock leaf = (LeafBlock) this.blocks.values[j];

			if (leaf == null) {
				break;
			}

			builder.append('{');

			int i = 0;

			while (true) {
				if (i >= leaf.size) {
					break;
				} else {
					if (i != 0) {
						builder.append(',');
					}

					builder.append('[');
					builder.append(leaf.keys[i]);
					builder.append(']');
					++i;
				}
			}

			builder.append('}');
			builder.append('\n');
			++j;
		}

		return builder.toString();
	}

}
