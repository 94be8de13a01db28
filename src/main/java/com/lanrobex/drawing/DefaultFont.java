package com.lanrobex.drawing;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

/**
 * A font of a metafile (LOGFONT); a stock font has the default values. Selecting it sets the
 * font of the text records.
 */
public class DefaultFont implements GdiObject {

	/** The character height in logical units (negative: the em height). */
	int height;
	int width;
	int escapement;
	int orientation;
	int weight;
	boolean italic;
	boolean underline;
	boolean strikeOut;
	String faceName;

	public DefaultFont() {
	}

	/** Reads the LOGFONT: five ints, eight flag bytes and the face name. */
	public void read(RecordReader reader, int size) throws EOFException, UnsupportedEncodingException {
		height = reader.readInt();
		width = reader.readInt();
		escapement = reader.readInt();
		orientation = reader.readInt();
		weight = reader.readInt();
		italic = reader.readByte() != 0;
		underline = reader.readByte() != 0;
		strikeOut = reader.readByte() != 0;
		reader.skip(5); // charset, precisions, quality, pitch and family
		if (reader.isWmf()) {
			String name = new String(reader.readBytes(32), "windows-1252");
			int end = name.indexOf(0);
			faceName = end < 0 ? name : name.substring(0, end);
		} else {
			faceName = reader.readString(32);
		}
	}

	@Override
	public void draw(MetafileDeviceContext canvas) {
		canvas.selectFont(this);
	}

	/** Sets the typeface and decorations of the paint from the font. */
	final void applyTo(Paint paint) {
		int style = (weight >= 700 ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
		paint.setTypeface(Typeface.create(faceName, style));
		paint.setUnderlineText(underline);
		paint.setStrikeThruText(strikeOut);
	}

	@Override
	public String toString() {
		return "font " + faceName + " " + height;
	}
}
