/*
 * Reads record 526 as a y then an x int, giving a rectangle from the origin to (x, y).
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

import java.io.EOFException;

public final class RectRecordA extends RectBase {

	public RectRecordA() {
		super(526);
	}

	@Override
	  public void read(RecordReader reader, int size) throws EOFException
	  {
	    int y = reader.readInt();
	    int x = reader.readInt();
	    super.rect = new Rect(0, 0, x, y);
	  }
}
