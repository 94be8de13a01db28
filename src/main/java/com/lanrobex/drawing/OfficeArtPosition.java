package com.lanrobex.drawing;

public final class OfficeArtPosition {
	public int position;

	short flags;

	public OfficeArtPosition(CachedStreamReader root) {
		position = root.readUnsignedInt();
		flags = root.readSignedShort();
	}
}
