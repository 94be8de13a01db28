package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;

/**
 * Binary helpers of the OfficeArt and encryption readers: little-endian reads from a stream, and
 * the elements of an IMsoArray (a count, the allocated count and the element size, 2 bytes each,
 * then the elements), such as a shape's vertices and path segments.
 */
public final class ByteUtil {

	/** The stream ended inside a value. */
	public static class TruncatedFileException extends IOException {

		public TruncatedFileException() {
			super("Unexpected end of file");
		}
	}

	/*
	 * Path segments (MSOPATHINFO, little-endian): the type in the top 3 bits, the count in the low
	 * 13 bits; an escape (type 5) holds its code in bits 8 to 12 and its vertex count in the low
	 * byte.
	 */
	public static final byte[] SEG_LINE_TO = { 0x01, 0x00 };
	public static final byte[] SEG_CURVE_TO = { 0x01, 0x20 };
	public static final byte[] SEG_MOVE_TO = { 0x00, 0x40 };
	public static final byte[] SEG_CLOSE = { 0x01, 0x60 };
	public static final byte[] SEG_END = { 0x00, (byte) 0x80 };
	/** Angle ellipse to: centre, radii, start and end angle. */
	public static final byte[] SEG_ARC_TO = { 0x03, (byte) 0xA1 };
	/** Quadratic Bezier: control point and end point. */
	public static final byte[] SEG_QUAD_BEZ_TO = { 0x02, (byte) 0xA9 };
	public static final byte[] SEG_NO_FILL = { 0x00, (byte) 0xAA };
	public static final byte[] SEG_NO_STROKE = { 0x00, (byte) 0xAB };
	/** The vertex-kind escapes (corner, smooth, symmetric) that precede a line or curve segment. */
	public static final byte[] SEG_LINE_GROUP = { 0x00, (byte) 0xAE };
	public static final byte[] SEG_CURVE_GROUP = { 0x00, (byte) 0xAF };
	public static final byte[] SEG_LINE_GROUP_ALT = { 0x00, (byte) 0xB0 };
	public static final byte[] SEG_CURVE_GROUP_ALT = { 0x00, (byte) 0xB1 };
	public static final byte[] SEG_LINE_GROUP_EXT = { 0x00, (byte) 0xB2 };
	public static final byte[] SEG_CURVE_TO_N = { 0x00, (byte) 0xB3 };

	private ByteUtil() {
	}

	/**
	 * The size of one element of the array: 4 when the size field is 0xFFF0 (elements cut down to
	 * 4 bytes), else the size field.
	 */
	public static int getElementSize(byte[] array) {
		int size = LittleEndianBytes.readUShort(array, 4);
		return size == 0xFFF0 ? 4 : size;
	}

	/**
	 * The bytes of element index of the array, or null when there is no such element.
	 */
	public static byte[] getElement(int index, byte[] array) {
		int size = getElementSize(array);
		int offset = 6 + index * size;
		if (index < 0 || size <= 0 || offset + size > array.length) {
			return null;
		}
		byte[] element = new byte[size];
		System.arraycopy(array, offset, element, 0, size);
		return element;
	}

	/** An unsigned little-endian 16-bit value. */
	public static int readInt(InputStream in) throws IOException {
		return readByte(in) | readByte(in) << 8;
	}

	/** A little-endian 32-bit value. */
	public static int readFlags(InputStream in) throws IOException {
		return readInt(in) | readInt(in) << 16;
	}

	public static void writeInt(byte[] data, int offset, int value) {
		LittleEndianBytes.writeInt(data, offset, value);
	}

	private static int readByte(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new TruncatedFileException();
		}
		return b;
	}
}
