/*
 * Reads record 524 as a y then an x int, giving the inherited rectangle from the origin to (x, y).
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

import java.io.EOFException;

public final class RectRecordB extends RectBaseB
{

	public RectRecordB() {
		super(524);
	}
	
	 @Override
	  public void read(RecordReader reader, int size)
	    throws EOFException
	  {
	    int y = reader.readInt();
	    int x = reader.readInt();
	    super.rect = new Rect(0, 0, x, y);
	  }

}
