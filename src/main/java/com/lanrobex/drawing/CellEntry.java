package com.lanrobex.drawing;

/**
 * A laid-out cell of a slide table: its lines, its width in pixels and, for a cell of a merged
 * block, the first and last cell of the block.
 */
public final class CellEntry extends ChunkedList {

	public int width;

	private final int mergeStart;

	private final int mergeEnd;

	CellEntry(int width, int mergeStart, int mergeEnd) {
		this.width = width;
		this.mergeStart = mergeStart;
		this.mergeEnd = mergeEnd;
	}

	@Override
	public final int getWidth() {
		return width;
	}

	public final boolean isMerged() {
		return mergeStart != mergeEnd;
	}

	public final int getMergeStart() {
		return mergeStart;
	}

	public final int getMergeEnd() {
		return mergeEnd;
	}
}
