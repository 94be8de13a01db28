package com.lanrobex.drawing;

/**
 * The shape that a metafile shape record (PatBltRecord) describes: the canvas frame it is placed
 * in, its insets, the record's offset, size and rotation, and its geometry type.
 */
public final class MetafileShape {

	private Object owner;
	private final int[] frame = new int[4];
	private final int[] insets = new int[4];
	private int offset;
	private int height;
	private int width;
	private int rotation;
	private GeometryType type;

	public final void configure(Object owner, int x, int y, int frameWidth, int left, int top, int right,
			int bottom, int offset, int height, int width, int rotation, GeometryType type) {
		this.owner = owner;
		frame[0] = x;
		frame[1] = y;
		frame[2] = frameWidth;
		insets[0] = left;
		insets[1] = top;
		insets[2] = right;
		insets[3] = bottom;
		this.offset = offset;
		this.height = height;
		this.width = width;
		this.rotation = rotation;
		this.type = type;
	}
}
