package com.lanrobex.drawing;

/**
 * Segments of an OfficeArt path (pSegmentInfo, MSOPATHINFO): the two bytes of each segment kind as
 * they are stored, and access to the elements of the vertex and segment arrays.
 */
public final class PathCodes {

	public static final byte[] LINE_TO = ByteUtil.SEG_LINE_TO;

	public static final byte[] CURVE_TO = ByteUtil.SEG_CURVE_TO;

	public static final byte[] MOVE_TO = ByteUtil.SEG_MOVE_TO;

	public static final byte[] CLOSE = ByteUtil.SEG_CLOSE;

	public static final byte[] END = ByteUtil.SEG_END;

	public static final byte[] ESCAPE = {0x00, (byte) 0xA0};

	/**
	 * Escape arcTo (code 3), with one vertex triple.
	 */
	public static final byte[] ARC_TO = {0x01, (byte) 0xA3};

	/**
	 * Escape arc (code 4).
	 */
	public static final byte[] ARC = {0x01, (byte) 0xA4};

	/**
	 * Escape quadratic Bezier (code 9).
	 */
	public static final byte[] QUAD_TO = {0x01, (byte) 0xA9};

	/**
	 * A run of curves: the curve-to segment whose count is taken from the element that follows.
	 */
	public static final byte[] CURVE_RUN = {0x00, 0x20};

	private PathCodes() {
	}

	/**
	 * Bytes per element of an IMsoArray.
	 */
	public static int getElementSize(byte[] array) {
		return ByteUtil.getElementSize(array);
	}

	/**
	 * The index-th element of an IMsoArray, or null.
	 */
	public static byte[] getElement(int index, byte[] array) {
		return ByteUtil.getElement(index, array);
	}
}
