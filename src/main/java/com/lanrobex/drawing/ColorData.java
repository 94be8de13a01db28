package com.lanrobex.drawing;

import java.io.EOFException;

/**
 * A color parameter of a metafile record.
 */
public final class ColorData {

	public final int color;

	public ColorData(RecordReader reader) throws EOFException {
		color = reader.readColor();
	}
}
