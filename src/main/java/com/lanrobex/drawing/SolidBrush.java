/*
 * Holds a metafile brush's style, colour and hatch, which come from the constructor or from read,
 * and turns them into a fill Paint that draw selects into the device context.
 */
package com.lanrobex.drawing;

import android.graphics.Paint;

import java.io.EOFException;

/**
 * A brush of a metafile (LOGBRUSH): its style, color and hatch. Selecting it sets the fill.
 */
public final class SolidBrush implements GdiObject {

	private BrushStyle style;
	private int color;
	private int hatch;

	public SolidBrush() {
	}

	public SolidBrush(BrushStyle style, int color, int hatch) {
		this.style = style;
		this.color = color;
		this.hatch = hatch;
	}

	public final void read(RecordReader reader) throws EOFException {
		style = BrushStyle.fromCode(reader.readInt());
		color = reader.readColor();
		hatch = reader.readInt();
	}

	@Override
	public final void draw(MetafileDeviceContext canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		// BS_NULL maps to colour 0, which is fully transparent in Android's ARGB colours, so a
		// null brush fills nothing.
		paint.setColor(style == BrushStyle.BS_NULL ? 0 : color);
		canvas.selectBrush(paint);
	}

	@Override
	public final String toString() {
		return "brush " + style + " " + Integer.toHexString(color) + " hatch " + hatch;
	}
}
