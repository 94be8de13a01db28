package com.lanrobex.drawing;

/**
 * A field's reference to a bookmark (field key 2): its kind, the bookmark's index and an offset.
 */
public final class BookmarkRef extends Property {

	private final BookmarkType type;

	private final int index;

	private final int offset;

	public BookmarkRef(BookmarkType type, int index, int offset) {
		this.type = type;
		this.index = index;
		this.offset = offset;
	}

	public BookmarkType getType() {
		return type;
	}

	public int getIndex() {
		return index;
	}

	public int getOffset() {
		return offset;
	}
}
