/*
 * Reads record 525 as a point stored as two ints, y first and then x.
 */
package com.lanrobex.drawing;

import android.graphics.Point;

import java.io.EOFException;

public final class PointRecord extends PointBase
{

	public PointRecord() {
		super(525);
	}

	@Override
	  public void read(RecordReader reader, int size)
	    throws EOFException
	  {
	    super.point = new Point();
	    super.point.y = reader.readInt();
	    super.point.x = reader.readInt();
	  }
}
