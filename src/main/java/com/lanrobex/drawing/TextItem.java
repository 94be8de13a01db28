package com.lanrobex.drawing;

import android.graphics.Point;

/**
 * A string of a text record and where it is drawn.
 */
public abstract class TextItem {
	public Point position;
	public byte[] data;

	/** The string of the data. */
	public abstract String getText();
}
