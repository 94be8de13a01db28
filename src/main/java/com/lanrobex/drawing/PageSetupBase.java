package com.lanrobex.drawing;

import android.graphics.Bitmap;

/**
 * The page set-up of a metafile record: paper, bitmap format, copies, resolution, margin, origin
 * and size, and the bitmap that follows.
 */
public abstract class PageSetupBase extends Record {

	protected GeometryType paperSize;
	protected BitmapFormat bitmapFormat;
	protected int copies;
	protected int horizontalDpi;
	protected int verticalDpi;
	protected int margin;
	protected int height;
	protected int width;
	protected int originY;
	protected int originX;
	protected Bitmap bitmap;

	protected PageSetupBase() {
		super(-1);
	}
}
