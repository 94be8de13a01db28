package com.lanrobex.drawing;

public final class OfficeArtPosition {
	public int position;

	short flags;

	/** Of a comment reference: the author's initials, and the tag of the commented range. */
	public String name;
	int tag;

	public OfficeArtPosition(CachedStreamReader root) {
		position = root.readUnsignedShort();
		flags = root.readSignedShort();
	}
}
