package com.lanrobex.drawing;

/**
 * Loads the font table of a binary document (SttbfFfn: one FFN per font, its name after 39 bytes
 * of family, weight, charset, panose and signature) into the document's fonts; the writer then
 * maps the document's font indexes to the model's.
 */
public final class ShapeLoader {

	private ShapeLoader() {
	}

	/** Reads the table at the reader's position. */
	public static void load(CachedStreamReader reader, DocumentWriter writer) {
		int count = reader.readUnsignedShort();
		reader.readUnsignedShort(); // cbExtra
		for (int i = 0; i < count; i++) {
			int size = reader.readUnsignedByte();
			long end = reader.position + size;
			reader.seek(SeekOrigin.current, 39);
			StringBuilder name = new StringBuilder();
			while (reader.position + 1 < end) {
				char c = (char) reader.readUnsignedShort();
				if (c == 0) {
					break;
				}
				name.append(c);
			}
			writer.addFont(i, name.toString());
			reader.seek(SeekOrigin.begin, end);
		}
	}
}
