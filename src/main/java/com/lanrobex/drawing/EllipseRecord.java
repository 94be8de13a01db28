/*
 * A metafile record that holds a bounding rectangle. read fills the rectangle from the record
 * stream, and draw clips the context to the oval inscribed in it and then draws that same oval, so
 * read must run before draw.
 */
package com.lanrobex.drawing;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class EllipseRecord extends Record
{
	protected Rect bounds;

	public EllipseRecord()
	{
		super(42);
	}

	public EllipseRecord(int flag)
	{
		super(1048);
	}

	@Override
	public final void draw(MetafileDeviceContext ctx)
	{
		Path path = new Path();
		path.addOval(new RectF(bounds), Path.Direction.CW);
		ctx.clipPath(path);
		ctx.drawPath(path);
	}


	@Override
	public void read(RecordReader reader, int length)
	{
		bounds = reader.readRect();
	}
}
