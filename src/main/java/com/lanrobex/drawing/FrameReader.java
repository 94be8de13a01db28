package com.lanrobex.drawing;

import java.io.IOException;

/**
 * Reads a section's property operations (its SEPX) into the section's properties: orientation,
 * page size and margins, gutter, header and footer distances, columns and page numbering.
 */
public final class FrameReader extends ParserBase {

	public FrameReader(DocumentWriter writer) {
		super(writer);
	}

	/** Reads the operations up to the reader's limit into section. */
	public final void read(CachedStreamReader reader, FrameRef section) throws IOException {
		while (reader.hasMore()) {
			short id = reader.readSignedShort();
			int size = readOperand(reader, (byte) (id >> 13 & 0x07), id);
			long end = reader.getPosition();
			switch (id & 0xFFFF) {
			case 0x301D: // sprmSBOrientation: 2 landscape
				section.setProperty(301, IntProperty.valueOf(reader.readByte() == 2 ? 1 : 0));
				break;
			case 0xB01F: // sprmSXaPage
				section.setProperty(305, IntProperty.valueOf(reader.readUnsignedShort()));
				break;
			case 0xB020: // sprmSYaPage
				section.setProperty(311, IntProperty.valueOf(reader.readUnsignedShort()));
				break;
			case 0xB021: // sprmSDxaLeft
				section.setProperty(307, IntProperty.valueOf(reader.readUnsignedShort()));
				break;
			case 0xB022: // sprmSDxaRight
				section.setProperty(302, IntProperty.valueOf(reader.readUnsignedShort()));
				break;
			case 0x9023: // sprmSDyaTop
				section.setProperty(306, IntProperty.valueOf(reader.readSignedShort()));
				break;
			case 0x9024: // sprmSDyaBottom
				section.setProperty(303, IntProperty.valueOf(reader.readSignedShort()));
				break;
			case 0xB025: // sprmSDzaGutter
				section.setProperty(304, IntProperty.valueOf(reader.readUnsignedShort()));
				break;
			case 0xB017: // sprmSDyaHdrTop
				section.setProperty(309, IntProperty.valueOf(reader.readUnsignedShort()));
				break;
			case 0xB018: // sprmSDyaHdrBottom
				section.setProperty(310, IntProperty.valueOf(reader.readUnsignedShort()));
				break;
			case 0x500B: // sprmSCcolumns: the number of columns less one
				section.setProperty(312, IntProperty.valueOf(reader.readUnsignedShort() + 1));
				break;
			case 0x900C: // sprmSDxaColumns
				section.setProperty(313, IntProperty.valueOf(reader.readSignedShort()));
				break;
			case 0x3019: // sprmSLBetween
				section.setProperty(314, BoolValue.of(reader.readByte() != 0));
				break;
			case 0x3005: // sprmSFEvenlySpaced
				section.setProperty(318, BoolValue.of(reader.readByte() != 0));
				break;
			case 0x501C: // sprmSPgnStart97
				section.setProperty(308, IntProperty.valueOf(reader.readUnsignedShort()));
				break;
			default:
				break;
			}
			reader.seek(SeekOrigin.begin, end + size);
		}
	}
}
