package com.lanrobex.drawing;

/**
 * Reads the Clx of the table stream: the property modifiers (Prc, type 1) that the pieces may
 * refer to are stepped over, and the piece table (Pcdt, type 2) that follows is kept.
 */
public final class PositionReader {

	private final PositionTable positions;

	public PositionReader(CachedStreamReader reader) {
		byte type = reader.readByte();
		while (type == 1) {
			int size = reader.readUnsignedShort();
			reader.seek(SeekOrigin.current, size);
			type = reader.readByte();
		}
		if (type != 2) {
			throw new CorruptFileException();
		}
		positions = new PositionTable(reader);
	}

	/** The piece table: the character positions of the pieces and where their text lies. */
	public final PositionTable getPositions() {
		return positions;
	}
}
