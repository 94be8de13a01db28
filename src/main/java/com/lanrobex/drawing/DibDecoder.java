package com.lanrobex.drawing;

import java.io.EOFException;

/**
 * Reads the device-independent bitmap of a metafile record (its header and its bits, each at an
 * offset from the start of the record) and makes a bitmap file of it.
 */
public final class DibDecoder {

	private DibDecoder() {
	}

	/**
	 * @param consumed
	 *            the bytes of the record read so far, header included
	 * @return the bitmap file (BITMAPFILEHEADER, header, bits)
	 */
	public static byte[] decode(RecordReader reader, int headerOffset, int headerSize, int bitsOffset,
			int bitsSize, int consumed) throws EOFException {
		reader.skip(headerOffset - consumed);
		byte[] header = reader.readBytes(headerSize);
		reader.skip(bitsOffset - headerOffset - headerSize);
		byte[] bits = reader.readBytes(bitsSize);
		int size = 14 + headerSize + bitsSize;
		int offset = 14 + headerSize;
		byte[] file = new byte[size];
		file[0] = 'B';
		file[1] = 'M';
		putInt(file, 2, size);
		putInt(file, 10, offset);
		System.arraycopy(header, 0, file, 14, headerSize);
		System.arraycopy(bits, 0, file, offset, bitsSize);
		return file;
	}

	private static void putInt(byte[] data, int at, int value) {
		data[at] = (byte) value;
		data[at + 1] = (byte) (value >> 8);
		data[at + 2] = (byte) (value >> 16);
		data[at + 3] = (byte) (value >> 24);
	}
}
