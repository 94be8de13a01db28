package com.lanrobex.drawing;

/**
 * A PLC of character positions only, read at once: the ends of the bookmarks (PlcfBkl).
 */
public class StreamBlock extends TableBase {

	public StreamBlock() {
	}

	public StreamBlock(CachedStreamReader reader, int length) {
		super(reader, length);
	}

	@Override
	protected final Object readEntry(CachedStreamReader reader) {
		return null;
	}

	@Override
	public final int getType() {
		return 0;
	}
}
