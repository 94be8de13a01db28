/*
 * Reads a pen definition from a RecordReader and turns it into an Android Paint for stroking. The
 * constructor reads style, width, mode, colour, flags and a dash list in that fixed order, and
 * read re-reads the same header with a different tail. draw converts the style through PenStyle
 * and hands the Paint to the device context.
 */
package com.lanrobex.drawing;

import android.graphics.Paint;

import java.io.EOFException;

public final class StrokeStyle extends LineFormat {

	private int mode;
	private int flags;
	private int[] dashArray;
	
	public StrokeStyle(final RecordReader reader) throws EOFException {
		this.style = reader.readShort();
		this.width = reader.readShort();
		this.mode = reader.readByte();
		this.color = reader.readColor();
		this.flags = reader.readInt();
		// A negative dash count is rejected as an EOFException before any array is allocated; each
		// dash entry is read as a short.
		final int length = reader.readShort();
		if (length < 0) {
			throw new EOFException("Invalid dash array length: " + length);
		}
		this.dashArray = new int[length];
		for (int i = 0; i < length; ++i) {
			this.dashArray[i] = reader.readShort();
		}
	}

	@Override
	public final void draw(final MetafileDeviceContext canvas) {
		// Flag 1 is Paint.ANTI_ALIAS_FLAG.
		final Paint paint = new Paint(1);
		paint.setColor(this.color);
		paint.setStrokeWidth((float)this.width);
		// A zero width is given a fully transparent colour, so the stroke draws nothing.
		if (paint.getStrokeWidth() == 0.0f)
		{
			paint.setColor(0);
		}
		paint.setStrokeCap(PenStyle.capOf(this.style));
		paint.setStrokeJoin(PenStyle.joinOf(this.style));
		paint.setPathEffect(PenStyle.pathEffectOf(this.style));
		paint.setStyle(Paint.Style.STROKE);
		paint.setDither(false);
		canvas.setPaint(paint);
	}

	@Override
	public final void read(final RecordReader reader) throws EOFException {
		this.style = reader.readShort();
		this.width = reader.readShort();
		this.mode = reader.readByte();
		this.color = reader.readColor();
		this.flags = reader.readInt();
		reader.readShort();
		this.color = reader.readColor();
	}
	
	@Override
	public final String toString() {
		String str = super.toString();
		// %h prints the hash code in hexadecimal.
		str = str + " stroke width: " + this.width + " color: " + String.format("%1$h", this.color) + String.format(" style: %1$h", this.style);
		return str;
	}

}
