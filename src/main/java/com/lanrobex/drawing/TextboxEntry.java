package com.lanrobex.drawing;

/**
 * A text box's entry (FTXBXS) of the PLC of text box stories: the shape that shows the story, or,
 * for a reusable entry, the next reusable one and their count.
 */
public final class TextboxEntry {

	private final boolean reusable;
	public final int nextReuse;
	public final int reusableCount;
	public final int shapeId;

	public TextboxEntry(CachedStreamReader reader) {
		reusable = reader.readSignedShort() != 0;
		nextReuse = reader.readInt();
		reusableCount = reader.readInt();
		reader.readInt(); // reserved
		shapeId = reader.readInt();
		reader.readInt(); // undo id
	}

	/** Whether the entry is a free, reusable one. */
	public final boolean isReused() {
		return reusable;
	}

	@Override
	public final String toString() {
		return "shape " + shapeId + (reusable ? " reusable, next " + nextReuse : "");
	}
}
