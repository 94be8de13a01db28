package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Rect;

/**
 * Represents the coordinates of a list of rectangles.
 */
public final class RectListRecord {

	/**
	 * The count of rectangles in that list.
	 */
	private int rectCount;
	/**
	 * The bounding rectangle of the list.
	 */
	public Rect bounds;
	/**
	 * The rectangles of the list.
	 */
	public Rect[] rects;

	/**
	 * Reads four ints, then the bounds, then rectCount rects. The first, second and fourth ints
	 * are skipped.
	 */
	public RectListRecord(RecordReader reader) {
		reader.readInt();
		reader.readInt();
		rectCount = reader.readInt();
		// A negative count is rejected before any rect is read; zero gives an empty array.
		if (rectCount < 0) {
			throw new IllegalArgumentException("Invalid rectangle count: " + rectCount);
		}
		reader.readInt();
		bounds = reader.readRect();
		List<Rect> rectList = new ArrayList<Rect>();
		for (int i = 0; i < rectCount; i++) {
			rectList.add(reader.readRect());
		}
		rects = rectList.toArray(new Rect[rectList.size()]);

	}

}
