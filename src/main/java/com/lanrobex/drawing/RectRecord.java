/*
 * Holds one Rect: read fills it from the reader, and draw passes it to the metafile context.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

public class RectRecord extends Record 
{
	protected Rect bounds;

	public RectRecord() {
		super(0x001E);
	}
	
	/**
	 * Ignores size and passes 1046, rather than 0x001E, to the base.
	 */
	public RectRecord(int size)
	{
		super(1046);
	}

	@Override
	public final void draw(MetafileDeviceContext canvas) {
		canvas.writeRect(bounds);
	}

	@Override
	public void read(RecordReader reader, int size)
	{
		bounds = reader.readRect();
	}

	@Override
	public String toString() 
	{
		return super.toString() + " rect: " + bounds.toShortString();
	}

}
