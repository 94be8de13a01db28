package com.lanrobex.drawing;

/**
 * A section descriptor (SED): where the section's properties (its SEPX) lie in the document
 * stream, -1 for a section without.
 */
public final class FieldData {

	public final int offset;

	FieldData(CachedStreamReader reader) {
		reader.readSignedShort(); // fn
		offset = reader.readInt();
		reader.readSignedShort(); // fnMpr
		reader.readInt(); // fcMpr
	}
}
