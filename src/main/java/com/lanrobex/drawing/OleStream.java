/*
 * Presents a directory entry's bytes as an InputStream, holding one sector in buffer at a time.
 * Subclasses supply refill, which loads the next sector in the chain, and seekSector, which places
 * buffer at a byte offset. position counts the bytes consumed, and entry.size bounds every read,
 * so bytes of the last sector that lie past the size are not returned.
 */
package com.lanrobex.drawing;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public abstract class OleStream extends InputStream {
	protected OleFile ole;
	protected SymbolNode entry;
	protected ByteBuffer buffer;

	private int markPosition;
	protected int position;

	protected OleStream(OleFile ole, SymbolNode entry, int bufferSize) {
		this.ole = ole;
		this.entry = entry;
		buffer = ByteBuffer.allocate(bufferSize);
		this.markPosition = 0;
		this.position = 0;
	}

	public final int size() {
		return (int) entry.size;
	}

	protected abstract void refill() throws FormatException, EOFException;

	protected abstract void seekSector(int offset) throws FormatException, EOFException;

	/**
	 * 读取一个字节
	 */
	@Override
	public int read() throws FormatException, EOFException {
		int result;
		// The next sector is loaded only when the buffer is empty; at or past the size, -1 is
		// returned.
		if (position < entry.size) {
			if (buffer.remaining() == 0) {
				refill();
			}
			int data = buffer.get() & 0xFF;
			position++;
			result = data;
		} else {
			result = -1;
		}
		return result;
	}

	@Override
	public int read(byte[] bytes, int offset, int length) throws FormatException, EOFException {
		if (position < entry.size) {
			int position2 = position;

			int left = (int) (entry.size - position2);
			int remaining = buffer.remaining();
			// When the buffer already holds length bytes, one copy is enough, capped at what the
			// stream has left: size 100, position 90 and length 20 return 10.
			if (remaining >= length) {
				length = Math.min(left, length);
				buffer.get(bytes, offset, length);
				position = position2 + length;
			} else {
				int readed = length;
				while (readed > 0) {
					// Reaching the end of the stream shortens the returned count by the bytes
					// still unread.
					if (left == 0) {
						length -= readed;
						break;
					}
					if (remaining == 0) {
						refill();
						remaining = buffer.remaining();
					}
					int count = Math.min(Math.min(readed, remaining), left);
					buffer.get(bytes, (length - readed) + offset, count);
					position += count;
					remaining = buffer.remaining();
					left -= count;
					readed -= count;
				}
			}
		} else {
			length = -1;
		}
		return length;
	}

	@Override
	public int available() {
		return (int) (entry.size - position);
	}

	@Override
	public long skip(long byteCount) throws IOException {
		if (byteCount < 0) {
			throw new IOException();
		}
		int newPos = (int) Math.min(position + byteCount, entry.size);
		int skiped = newPos - position;
		if (skiped <= buffer.remaining()) {
			buffer.position(buffer.position() + skiped);
			position = newPos;
		} else {
			// Skipping to the very end seeks to the last byte and reads it, so position ends at
			// the size: a 1024-byte stream with 512-byte sectors seeks to byte 511 of the second
			// sector.
			if (newPos == entry.size) {
				seekSector(newPos - 1);
				newPos--;
				position = newPos;
				read();
			} else {
				seekSector(newPos);
				position = newPos;
			}
		}
		return skiped;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public synchronized void mark(int readAheadLimit) {
		// reset seeks again through the chain rather than relying on buffered bytes, so
		// readAheadLimit plays no part.
		markPosition = position;
	}

	@Override
	public synchronized void reset() throws  FormatException, EOFException {
		seekSector(markPosition);
		position = markPosition;
	}
}
