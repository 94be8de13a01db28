package com.lanrobex.drawing;

/**
 * The comment references in the text (PlcfandRef): the position of each comment mark, the
 * author's initials and the tag of the range the comment is about (ATRDPre10).
 */
public final class ShapeRefTable extends TableBase {

	public ShapeRefTable(CachedStreamReader reader, int length) throws EndOfDataException {
		super(reader, length);
	}

	@Override
	protected final Object readEntry(CachedStreamReader reader) {
		int length = Math.min(reader.readUnsignedShort(), 9);
		StringBuilder initials = new StringBuilder();
		for (int i = 0; i < 9; i++) {
			char c = (char) reader.readUnsignedShort();
			if (i < length) {
				initials.append(c);
			}
		}
		OfficeArtPosition reference = new OfficeArtPosition(reader);
		reader.readSignedShort(); // grfNotUsed
		reference.tag = reader.readInt();
		reference.name = initials.toString();
		return reference;
	}

	@Override
	public final int getType() {
		return 30;
	}

	/** The index of the comment whose mark is at that position, or -1. */
	public final int indexAt(int cp) {
		for (int i = 0; i < entries.length; i++) {
			if (positions.get(i) == cp) {
				return i;
			}
		}
		return -1;
	}

	/** The index of the comment about the range with that tag, or -1. */
	public final int lookup(int tag) {
		for (int i = 0; i < entries.length; i++) {
			if (((OfficeArtPosition) entries[i]).tag == tag) {
				return i;
			}
		}
		return -1;
	}
}
