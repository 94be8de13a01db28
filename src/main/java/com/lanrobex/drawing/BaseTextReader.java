package com.lanrobex.drawing;

/**
 * Holds a block of a stream's text: the bytes from a file offset on, as far as the buffer or the
 * stream reaches.
 */
public abstract class BaseTextReader {

	/** The file offset of the first byte in the buffer. */
	protected int start;

	/** The number of bytes in the buffer. */
	protected int length;

	protected byte[] buffer;

	/** @param size the buffer's size; 0 takes one cache block (512 bytes) */
	protected BaseTextReader(int size) {
		buffer = new byte[size > 0 ? size : 512];
	}

	/** Fills the buffer from the reader at the file offset. */
	protected final void attach(CachedStreamReader reader, int offset) {
		reader.seek(SeekOrigin.begin, offset);
		start = offset;
		length = reader.readRange(buffer, 0, buffer.length);
	}
}
