package com.lanrobex.drawing;

/**
 * Reads the paragraph and table property operations of a binary document (a PAPX, the paragraph
 * or table part of a style, a list level's paragraph properties) into a ParaHeader and a table
 * listener: style, alignment, indents, spacing, list, shading, borders, the table nesting of the
 * paragraph, and the table, row and cell properties of a row's end mark.
 */
public final class ReaderFactory extends ParserBase {

	public ReaderFactory(RecordSource source) {
		super(source);
	}

	/** A PAPX: the style index, then the property operations. */
	public final ParaHeader readParaHeader(StreamReader reader, CachedStreamReader dataReader) {
		return readParaHeader(reader, dataReader, null);
	}

	/**
	 * A PAPX, its table's properties into listener (which may be null); a null reader stands for
	 * a paragraph without properties (style 0).
	 */
	final ParaHeader readParaHeader(StreamReader reader, CachedStreamReader dataReader, StyleListener listener) {
		ParaHeader header = new ParaHeader();
		setStyle(header, reader == null ? 0 : reader.readUnsignedShort());
		if (reader != null) {
			readTableProps(reader, dataReader, header, listener);
		}
		return header;
	}

	private void setStyle(ParaHeader header, int istd) {
		header.index = istd;
		int style = table.getFlagValue(istd);
		if (style != -1) {
			header.properties.setProperty(0, IntProperty.valueOf(style));
		}
	}

	/**
	 * Reads property operations up to the reader's limit: the paragraph's into header, the
	 * table's into listener (either may be null). dataReader holds the properties that a huge PAPX
	 * keeps in the data stream.
	 */
	public final void readTableProps(StreamReader reader, CachedStreamReader dataReader, ParaHeader header,
			StyleListener listener) {
		boolean depthGiven = false;
		while (reader.hasMore()) {
			short id = reader.readSignedShort();
			int size = readOperand(reader, (byte) (id >> 13 & 0x07), id);
			long end = reader.getPosition();
			if (header != null) {
				ParagraphPropertyBag props = header.properties;
				switch (id & 0xFFFF) {
				case 0x4600: // sprmPIstd
					setStyle(header, reader.readUnsignedShort());
					break;
				case 0x2403: // sprmPJc80
				case 0x2461: // sprmPJc
					props.setProperty(208, IntProperty.valueOf(reader.readByte()));
					break;
				case 0x840F: // sprmPDxaLeft80
				case 0x845E: // sprmPDxaLeft
					props.setProperty(200, IntProperty.valueOf(reader.readSignedShort()));
					break;
				case 0x840E: // sprmPDxaRight80
				case 0x845D: // sprmPDxaRight
					props.setProperty(201, IntProperty.valueOf(reader.readSignedShort()));
					break;
				case 0x8411: // sprmPDxaLeft180
				case 0x8460: // sprmPDxaLeft1
					props.setProperty(202, IntProperty.valueOf(reader.readSignedShort()));
					break;
				case 0xA413: // sprmPDyaBefore
					props.setProperty(203, IntProperty.valueOf(reader.readUnsignedShort()));
					break;
				case 0xA414: // sprmPDyaAfter
					props.setProperty(204, IntProperty.valueOf(reader.readUnsignedShort()));
					break;
				case 0x6412: { // sprmPDyaLine: the line, and whether it is a multiple of single lines
					short line = reader.readSignedShort();
					boolean multiple = reader.readSignedShort() != 0;
					props.setProperty(205, IntProperty.valueOf(multiple ? 0 : 1));
					props.setProperty(206, IntProperty.valueOf(Math.abs(line)));
					break;
				}
				case 0x260A: // sprmPIlvl
					props.setProperty(210, IntProperty.valueOf(reader.readByte()));
					break;
				case 0x460B: { // sprmPIlfo: 1-based index of the list override, 0 for none
					short ilfo = reader.readSignedShort();
					if (ilfo > 0) {
						int list = table.getLongValue(ilfo);
						if (list != -1) {
							props.setProperty(209, IntProperty.valueOf(list));
						}
					}
					break;
				}
				case 0x2416: // sprmPFInTable
					header.inTable = reader.readByte() != 0;
					break;
				case 0x2417: // sprmPFTtp
				case 0x244C: // sprmPFInnerTtp
					header.rowEnd = reader.readByte() != 0;
					break;
				case 0x244B: // sprmPFInnerTableCell
					header.cellEnd = reader.readByte() != 0;
					break;
				case 0x6649: // sprmPItap
					header.depth = reader.readInt();
					depthGiven = true;
					break;
				case 0x442D: // sprmPShd80
					readShading80(reader, props, 213, 211, 212);
					break;
				case 0xC64D: // sprmPShd
					readShading(reader, props, 213, 211, 212);
					break;
				case 0x6424: // sprmPBrcTop80
					props.setProperty(214, readBorder80(reader));
					break;
				case 0x6425: // sprmPBrcLeft80
					props.setProperty(216, readBorder80(reader));
					break;
				case 0x6426: // sprmPBrcBottom80
					props.setProperty(215, readBorder80(reader));
					break;
				case 0x6427: // sprmPBrcRight80
					props.setProperty(217, readBorder80(reader));
					break;
				case 0x6428: // sprmPBrcBetween80
					props.setProperty(218, readBorder80(reader));
					break;
				case 0xC64E: // sprmPBrcTop
					props.setProperty(214, readBorder(reader));
					break;
				case 0xC64F: // sprmPBrcLeft
					props.setProperty(216, readBorder(reader));
					break;
				case 0xC650: // sprmPBrcBottom
					props.setProperty(215, readBorder(reader));
					break;
				case 0xC651: // sprmPBrcRight
					props.setProperty(217, readBorder(reader));
					break;
				case 0xC652: // sprmPBrcBetween
					props.setProperty(218, readBorder(reader));
					break;
				case 0x6646: { // sprmPHugePapx: the operations are in the data stream
					int offset = reader.readInt();
					if (dataReader != null) {
						dataReader.seek(SeekOrigin.begin, offset);
						int length = dataReader.readUnsignedShort();
						dataReader.setLimit(dataReader.position + length);
						readTableProps(dataReader, null, header, listener);
						dataReader.resetLimit();
					}
					break;
				}
				default:
					break;
				}
			}
			if (listener != null) {
				switch (id & 0xFFFF) {
				case 0xD608: { // sprmTDefTable: the cell boundaries
					int count = reader.readByte() & 0xFF;
					int[] edges = new int[count + 1];
					for (int i = 0; i <= count; i++) {
						edges[i] = reader.readSignedShort();
					}
					listener.setCellEdges(edges);
					break;
				}
				case 0x5400: // sprmTJc90
				case 0x548A: // sprmTJc
					listener.tableProperties.setProperty(1013, IntProperty.valueOf(reader.readSignedShort()));
					break;
				case 0x9601: // sprmTDxaLeft
					listener.tableProperties.setProperty(1002, Distance.of(Distance.TWIPS, reader.readSignedShort()));
					break;
				case 0x9602: { // sprmTDxaGapHalf: half the space between cells, their side margins
					Distance gap = Distance.of(Distance.TWIPS, reader.readSignedShort());
					listener.setTableProperty(1005, gap);
					listener.setTableProperty(1006, gap);
					break;
				}
				case 0xD605: // sprmTTableBorders80: top, left, bottom, right, inside h and v
					setTableBorders(listener, readBorder80(reader), readBorder80(reader), readBorder80(reader),
							readBorder80(reader), readBorder80(reader), readBorder80(reader));
					break;
				case 0xD613: // sprmTTableBorders
					setTableBorders(listener, readBorder(reader), readBorder(reader), readBorder(reader),
							readBorder(reader), readBorder(reader), readBorder(reader));
					break;
				default:
					break;
				}
			}
			reader.seek(SeekOrigin.begin, end + size);
		}
		if (header != null && header.inTable && !depthGiven) {
			header.depth = 1;
		}
	}

	private static void setTableBorders(StyleListener listener, BorderSpec top, BorderSpec left, BorderSpec bottom,
			BorderSpec right, BorderSpec horizontal, BorderSpec vertical) {
		listener.setTableProperty(1007, top);
		listener.setTableProperty(1008, bottom);
		listener.setTableProperty(1009, left);
		listener.setTableProperty(1010, right);
		listener.setTableProperty(1011, horizontal);
		listener.setTableProperty(1012, vertical);
	}

	/** A colour index (ico) as a colour; 0 is automatic. */
	static ColorProperty colorOfIndex(int ico) {
		return ico == 0 ? ColorProperty.AUTO : new ColorProperty(SprmValue.ofShort((short) ico));
	}

	/** A COLORREF (0x00bbggrr; 0xFF in the top byte means automatic) as a colour. */
	static ColorProperty colorOfReference(int value) {
		if ((value >>> 24) == 0xFF) {
			return ColorProperty.AUTO;
		}
		return new ColorProperty(0xFF000000 | (value & 0xFF) << 16 | (value & 0xFF00) | (value >> 16 & 0xFF));
	}

	/** A BRC80: width in eighths of a point, line type, colour index, spacing. */
	static BorderSpec readBorder80(StreamReader reader) {
		int width = reader.readByte() & 0xFF;
		int type = reader.readByte() & 0xFF;
		int ico = reader.readByte() & 0xFF;
		reader.readByte();
		return new BorderSpec(type, width, colorOfIndex(ico));
	}

	/** A BRC: colour, width in eighths of a point, line type, spacing and flags. */
	static BorderSpec readBorder(StreamReader reader) {
		ColorProperty color = colorOfReference(reader.readInt());
		int width = reader.readByte() & 0xFF;
		int type = reader.readByte() & 0xFF;
		reader.readSignedShort();
		return new BorderSpec(type, width, color);
	}

	/** A SHD80 (foreground and background colour index, pattern) into three keys. */
	static void readShading80(StreamReader reader, KeyedPropertyBag props, int patternKey, int colorKey, int fillKey) {
		int value = reader.readUnsignedShort();
		props.setProperty(colorKey, colorOfIndex(value & 0x1F));
		props.setProperty(fillKey, colorOfIndex(value >> 5 & 0x1F));
		props.setProperty(patternKey, IntProperty.valueOf(value >> 10 & 0x3F));
	}

	/** A SHD (foreground and background COLORREF, pattern) into three keys. */
	static void readShading(StreamReader reader, KeyedPropertyBag props, int patternKey, int colorKey, int fillKey) {
		props.setProperty(colorKey, colorOfReference(reader.readInt()));
		props.setProperty(fillKey, colorOfReference(reader.readInt()));
		props.setProperty(patternKey, IntProperty.valueOf(reader.readUnsignedShort()));
	}
}
