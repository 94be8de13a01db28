/*
 * Reads one more start offset than end offsets from the stream, then maps a position to the start
 * range that contains it.
 */
package com.lanrobex.drawing;

public final class OffsetTable {
	public IntList starts;

	public IntList ends;

	public OffsetTable(CachedStreamReader root, int length) {
		// Each entry takes 8 bytes plus one trailing 4-byte start: a length of 28 gives 3 ends and
		// 4 starts.
		int countOfField = (length - 4) / 8;
		starts = new IntList(countOfField + 1);
		ends = new IntList(countOfField);
		for (int i = 0; i < countOfField + 1; i++) {
			starts.add(root.readInt());
		}
		for (int i = 0; i < countOfField; i++) {
			ends.add(root.readInt());
		}
	}

	/**
	 * Returns the first i with starts[i] <= position < starts[i+1], or -1 if there is none.
	 */
	public final int findRange(int position) {
		int result = -1;
		for (int i = 0; i < starts.size() - 1; i++) {
			if (starts.get(i) <= position && position < starts.get(i + 1)) {
				result = i;
				break;
			}
		}
		return result;
	}
}
