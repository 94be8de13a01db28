package com.lanrobex.drawing;

/**
 * A level of a list (LVL): its start number, number format, alignment, restart and legal
 * settings, the number text (with the placeholders 0 to 8 of the levels' numbers), and the
 * paragraph and run properties of the level's paragraphs and number. A level of a list override
 * may give a start number of its own.
 */
public final class ListOverrideLevel implements Cloneable {

	private int start;
	private int numberFormat;
	private int alignment;
	private boolean legal;
	private boolean noRestart;
	private int restartLimit;
	private byte[] paragraphProperties = new byte[0];
	private byte[] runProperties = new byte[0];
	private String text = "";

	/** The start number that a list override gives, or -1. */
	int startOverride = -1;

	ListOverrideLevel() {
	}

	/** This level with the start number that a list override gives. */
	final ListOverrideLevel withStart(int start) {
		try {
			ListOverrideLevel copy = (ListOverrideLevel) clone();
			copy.startOverride = start;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** Reads an LVL: the LVLF, the paragraph and run property operations, the number text. */
	static ListOverrideLevel read(CachedStreamReader reader) {
		ListOverrideLevel level = new ListOverrideLevel();
		level.start = reader.readInt();
		level.numberFormat = reader.readByte() & 0xFF;
		int flags = reader.readByte() & 0xFF;
		level.alignment = flags & 0x03;
		level.legal = (flags & 0x04) != 0;
		level.noRestart = (flags & 0x08) != 0;
		reader.seek(SeekOrigin.current, 9 + 1 + 4 + 4); // rgbxchNums, ixchFollow, dxaIndentSav, unused
		int runSize = reader.readByte() & 0xFF;
		int paragraphSize = reader.readByte() & 0xFF;
		level.restartLimit = reader.readByte() & 0xFF;
		reader.readByte(); // grfhic
		level.paragraphProperties = reader.readBlock(paragraphSize);
		level.runProperties = reader.readBlock(runSize);
		int length = reader.readUnsignedShort();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++) {
			char c = (char) reader.readUnsignedShort();
			if (c < 9) {
				text.append('%').append((char) ('1' + c));
			} else {
				text.append(c);
			}
		}
		level.text = text.toString();
		return level;
	}

	/**
	 * The level as the text model keeps it: 900 start, 901 start override, 902 number format,
	 * 903 restart level, 905 legal numbering, 907 number text, 908 alignment, 909 paragraph and
	 * 910 run properties.
	 */
	public final KeyedPropertyBag createNode(DocumentWriter writer) {
		KeyedPropertyBag node = new KeyedPropertyBag();
		node.setProperty(900, IntProperty.valueOf(start));
		if (startOverride != -1) {
			node.setProperty(901, IntProperty.valueOf(startOverride));
		}
		node.setProperty(902, IntProperty.valueOf(numberFormat));
		if (noRestart) {
			node.setProperty(903, IntProperty.valueOf(0));
		} else if (restartLimit != 0) {
			node.setProperty(903, IntProperty.valueOf(restartLimit));
		}
		node.setProperty(905, BoolValue.of(legal));
		node.setProperty(907, new StringProperty(text));
		node.setProperty(908, IntProperty.valueOf(alignment));
		if (paragraphProperties.length > 0) {
			ParaHeader paragraph = new ParaHeader();
			new ReaderFactory(writer).readTableProps(new LittleEndianReader(paragraphProperties), null, paragraph, null);
			node.setProperty(909, new NestedPropertyValue(paragraph.properties));
		}
		if (runProperties.length > 0) {
			ParagraphProps run = new PropertyParser(writer).parse(new LittleEndianReader(runProperties), null);
			node.setProperty(910, new NestedPropertyValue(run.props));
		}
		return node;
	}
}
