/*
 * Second tree level grouping text pieces with running offsets, grown five slots at a time. isFull
 * is reached at 255 pieces because slot 0 is the sentinel.
 */
package com.lanrobex.drawing;

import java.util.Arrays;

public final class TextNode extends PrefixSumTree {

	@Override
	protected Sized[] newArray(int capacity) {
		Preconditions.checkArgument(capacity <= 0x200);
		return new TextPiece[capacity];
	}

	@Override
	protected int getCapacity() {
		return 5;
	}

	public final void growLast(int lengthDelta) {
		offsets[count - 1] += lengthDelta;
	}

	public boolean isFull() {
		return count == 0x100;
	}

	@Override
	public String toString() {
		return Arrays.toString(children);
	}
}
