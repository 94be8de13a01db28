package com.lanrobex.drawing;

/**
 * The bookmarks of the commented ranges (SttbfAtnBkmk): each range's tag (the lTag of its ATNBE),
 * by which a comment refers to its range.
 */
public final class ShapeIdTable {

	private final int[] tags;

	public ShapeIdTable(CachedStreamReader reader) {
		StringListTable table = new StringListTable(reader);
		tags = new int[table.names.size()];
		for (int i = 0; i < tags.length; i++) {
			byte[] extra = table.extras.get(i);
			tags[i] = extra != null && extra.length >= 6 ? LittleEndianBytes.readInt(extra, 2) : -1;
		}
	}

	/** The tag of the range with that index. */
	public final int getId(int index) {
		return index >= 0 && index < tags.length ? tags[index] : -1;
	}
}
