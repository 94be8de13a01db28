/*
 * Record 523 reads a point as y then x; drawing runs the inherited drawing and then restores the
 * canvas.
 */
package com.lanrobex.drawing;

import android.graphics.Point;

import java.io.EOFException;

public final class PointRecordB extends PointBaseB
{

	public PointRecordB() {
		super(523);
	}
	
	@Override
	public void draw(MetafileDeviceContext canvas)
	{
		super.draw(canvas);
		canvas.restore();
	}

	  @Override
	  public void read(RecordReader reader, int size)
	    throws EOFException
	  {
	    point = new Point();
	    point.y = reader.readInt();
	    point.x = reader.readInt();
	  }
	
}
