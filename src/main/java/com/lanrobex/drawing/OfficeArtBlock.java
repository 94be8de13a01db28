/*
 * Pairs a version byte with the container of one drawing. The no-argument constructor leaves both
 * fields empty for OfficeArtContent's parser to fill. The byte constructor builds a fixed default
 * tree in memory: a top container with a drawing header, a nested container holding the group
 * shape and its flags, and a second shape container with flags, a five-entry property table and a
 * flag record.
 */
package com.lanrobex.drawing;

/**
 * This class represents an OfficeArtBlock.
 */
public final class OfficeArtBlock {

	/**
	 * When parsing, this is the byte just before the container; the building constructor sets it
	 * to 0.
	 */
	byte version;

	EscherContainer record;

	public OfficeArtBlock() {
	}

	public OfficeArtBlock(byte ver) {
		this.version = 0;
		EscherContainer container = new EscherContainer((short) 61442);
		ShapeRecordBody shapeRecord = new ShapeRecordBody();
		short kind = 1;
		shapeRecord.setDrawingId(kind);
		int ver1 = 2;
		shapeRecord.setShapeCount(ver1);
		// Raises the last shape id by 1023 above the value ShapeRecordBody starts with.
		shapeRecord.setLastShapeId(shapeRecord.getLastShapeId() + 1024 - 1);
		container.addChild(shapeRecord);
		EscherContainer container2 = new EscherContainer((short) 61443);
		EscherContainer container3 = new EscherContainer((short) 61444);
		GroupShapeRecord mainRecord = new GroupShapeRecord();
		container3.addChild(mainRecord);
		ShapeFlags flags = new ShapeFlags((short) 0);
		int val1 = 1024;
		flags.setShapeId(val1);
		int val2 = 5;
		flags.setFlags(val2);
		container3.addChild(flags);
		container2.addChild(container3);
		container.addChild(container2);
		EscherContainer container4 = new EscherContainer((short) 61444);
		ShapeFlags flags2 = new ShapeFlags((short) 1);
		int val3 = 1025;
		flags2.setShapeId(val3);
		int val4 = 3584;
		flags2.setFlags(val4);
		container4.addChild(flags2);
		OfficeArtPropertyTable properties = new OfficeArtPropertyTable();
		int fillRectLeft = 0x00100000;
		properties.addProperty(new BooleanProperty((short) 447, fillRectLeft,
				(byte) 0));
		int fillType = 0;
		properties.addProperty(new OfficeArtProperty((short) 459, false,
				fillType));
		int fillRectRight = 0x00080000;
		properties.addProperty(new BooleanProperty((short) 511, fillRectRight,
				(byte) 0));
		int fillColor = 9;
		properties.addProperty(new OfficeArtProperty((short) 772, false,
				fillColor));
		int lineColor = 0x00010001;
		properties.addProperty(new OfficeArtProperty((short) 831, false,
				lineColor));
		// Sorting and the length update run after the last property has been added, so the table
		// is complete before it goes into the container.
		properties.sortProperties();
		properties.updateLength();
		container4.addChild(properties);
		FlagRecord record = new FlagRecord();
		int value = 1;
		record.setEnabled(value);
		container4.addChild(record);
		container.addChild(container4);
		this.record = container;
	}
}
