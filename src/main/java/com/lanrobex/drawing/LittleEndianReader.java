/*
 * Reads little-endian integers, bytes and strings from a byte array, between a current position
 * and an exclusive limit. The fixed-size reads check the remaining span first and throw
 * EndOfDataException without moving the position. read and readRange copy whatever bytes remain.
 * The no-argument constructor leaves the buffer null, so reset must supply data before any read or
 * seek.
 */
package com.lanrobex.drawing;

import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

public final class LittleEndianReader implements StreamReader {

	private int start;

	private byte buffer[];

	private int limit, position;

	public LittleEndianReader() {
	}

	/**
	 * Covers the whole array: position starts at 0 and limit is buffer.length.
	 */
	public LittleEndianReader(byte[] buffer) {
		this(buffer, 0, buffer.length);
	}

	private LittleEndianReader(byte[] buffer, int index, int count) {
		Preconditions.check(buffer.length >= index + count);
		this.start = 0;
		this.buffer = buffer;
		this.limit = index + count;
		this.position = index;
	}

	@Override
	public final boolean hasMore() {
		return (position < limit);
	}

	@Override
	@SneakyThrows
	public final byte readByte() {
		if (position == limit) {
			throw new EndOfDataException();
		}
		return buffer[position++];
	}

	@Override
	@SneakyThrows
	public final byte[] readBlock(int length) {
		byte[] result = new byte[length];
		int bytesRead = read(result);
		if (bytesRead != length) {
			throw new EndOfDataException();
		}
		return result;
	}

	@Override
	@SneakyThrows
	public final int readInt() {
		if (position + 4 > limit) {
			throw new EndOfDataException();
		}

		byte b1 = buffer[position + 0];
		byte b2 = buffer[position + 1];
		byte b3 = buffer[position + 2];
		byte b4 = buffer[position + 3];

		// The least significant byte comes first, so bytes 01 02 03 04 give 0x04030201. Masking
		// with 0xFF stops each byte from sign-extending.
		int result = (((b1 & 0xFF) << 0) | ((b2 & 0xFF) << 8)
				| ((b3 & 0xFF) << 16) | ((b4 & 0xFF) << 24));

		position += 4;
		return result;
	}

	@Override
	@SneakyThrows
	public final short readSignedShort() {
		if (position + 2 > limit) {
			throw new EndOfDataException();
		}

		byte b1 = buffer[position + 0];
		byte b2 = buffer[position + 1];

		// Bytes FE FF give 0xFFFE, which the short cast turns into -2; readUnsignedShort returns
		// 65534 for the same bytes.
		short result = (short) (((b1 & 0xFF) << 0) | ((b2 & 0xFF) << 8));

		position += 2;
		return result;
	}

	@Override
	public final String decodeString(int length, String encoding)
			throws UnsupportedEncodingException {
		byte[] bytes = readBlock(length);
		String result = new String(bytes, 0, length, encoding);

		// Two more bytes past the string are skipped, so the next read starts after them.
		seek(SeekOrigin.current, 2);
		return result;
	}

	@Override
	@SneakyThrows
	public final short readUnsignedByte() {
		if (position == limit) {
			throw new EndOfDataException();
		}
		return (short) (buffer[position++] & 0xFF);
	}

	@Override
	@SneakyThrows
	public final int readUnsignedShort() {
		if (position + 2 > limit) {
			throw new EndOfDataException();
		}

		byte b1 = buffer[position + 0];
		byte b2 = buffer[position + 1];

		int result = (((b1 & 0xFF) << 0) | ((b2 & 0xFF) << 8));

		position += 2;
		return result;
	}

	@Override
	public final long getPosition() {
		return position;
	}

	@Override
	public final int read(byte[] buffer) {
		return readRange(buffer, 0, buffer.length);
	}

	@Override
	public final int readRange(byte[] buffer, int index, int size) {
		Preconditions.check(index + size <= buffer.length);
		Preconditions.check(index >= 0 && size >= 0);

		// Copies min(size, remaining) bytes, so the result is 0 at the limit and smaller than size
		// near it; callers must compare it with size.
		int min = Math.min(size, limit - position);
		System.arraycopy(this.buffer, position, buffer, index, min);
		position += min;
		return min;
	}

	@Override
	public final long seek(SeekOrigin reference, long offset) {
		if (reference == SeekOrigin.begin) {
			// Offsets from begin are absolute array indices, not relative to the offset given to
			// reset; the long offset is truncated to int.
			position = (int) offset;
		} else if (reference == SeekOrigin.current) {
			position = (int) (position + offset);
		} else /* relative to the end */{
			position = (int) (limit + offset);
		}
		Preconditions.check((position >= 0 && position <= limit));
		if (position < 0) {
			position = 0;
		}
		if (position > limit) {
			position = limit;
		}
		return position;
	}

	/**
	 * Repoints the reader at a slice: position starts at offset and limit is offset + length.
	 */
	public final void reset(byte[] data, int offset, int length) {
		Preconditions.check(data.length >= offset + length);
		this.start = offset;
		this.buffer = data;
		this.limit = offset + length;
		this.position = offset;
	}

}
