/*
 * Reads record 1051 as a clip rectangle stored in the inherited shape bounds.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

public final class ClipRectRecord extends ShapeRecord {

	public ClipRectRecord() {
		super(1051);
	}

	  @Override
	  public void read(RecordReader reader, int size)
	  {
	    // Coordinates arrive as bottom, right, top, left and are reordered into the
	    // left-top-right-bottom Rect.
	    int y1 = reader.readShort();
	    int x1 = reader.readShort();
	    int y0 = reader.readShort();
	    int x0 = reader.readShort();
	    super.bounds = new Rect(x0, y0, x1, y1);
	  }
}
