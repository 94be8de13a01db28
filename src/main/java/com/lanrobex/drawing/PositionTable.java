/*
 * Loads a table of n + 1 ascending positions followed by n entries, and maps a value to the entry
 * whose range contains it.
 */
package com.lanrobex.drawing;

import java.util.Arrays;

public final class PositionTable {
	public PositionTable() {
	}

	public PositionTable(CachedStreamReader reader) {
		// The leading int is the block's byte size; n + 1 four-byte positions and n entries of
		// eight bytes take 12n + 4 bytes, so size 40 gives 3 entries.
		final int length = (reader.readInt() - 4) / 12;
		if (length <= 0) {
			throw new CorruptFileException();
		}
		entries = new PlcEntry[length];
		positions = new int[length + 1];
		int i;
		for (i = 0; i < length + 1; i++) {
			positions[i] = reader.readInt();
		}

		for (i = 0; i < length; i++) {
			entries[i] = new PlcEntry(reader);
		}
	}

	public final int findIndex(int index) {
		int idx = Arrays.binarySearch(positions, index);
		// binarySearch needs positions sorted; a miss returns -(insertion point) - 1, so this
		// yields the last position below the value, e.g. [0,10,20] with 15 gives 1, and a value
		// below the first gives -1.
		return idx < 0 ? -idx - 2 : idx;
	}

	public PlcEntry[] entries;
	public int[] positions;
}
