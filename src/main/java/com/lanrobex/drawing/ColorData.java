package com.lanrobex.drawing;

/**
 * A color parameter of a metafile record.
 */
public final class ColorData {

	public final int color;

	public ColorData(RecordReader reader) {
		color = reader.readColor();
	}
}
