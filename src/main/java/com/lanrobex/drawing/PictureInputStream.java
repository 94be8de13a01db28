/*
 * Exposes the byte range [start, end) of a PictureData's shared reader as an InputStream. Each
 * read locks the owner's reader, seeks to this stream's own position and then reads, so several
 * streams can share one reader without disturbing each other's place.
 */
package com.lanrobex.drawing;

import java.io.EOFException;
import java.io.InputStream;

final class PictureInputStream extends InputStream {

	public PictureInputStream(PictureData owner, int start, int size) {
		super();
		this.owner = owner;
		this.start = start;
		this.end = start + size;
		this.position = start;
	}

	@Override
	public int available() {
		// Remaining bytes in the window; zero once position reaches end.
		return (int) (this.end - this.position);
	}

	@Override
	public int read() throws EOFException {
		int v = 0;
		synchronized (owner.reader) {
			if (this.position >= this.end) {
				return -1;
			}
			// Seeking before every read is needed because other users of the reader may have moved
			// it since the last call.
			owner.reader.seek(SeekOrigin.begin, this.position);
			v = owner.reader.readByte() & 0xff;
			this.position++;
		}
		return v;
	}
	
	@Override
	public int read(byte[] b) {
		return this.read(b, 0, b.length);
	}
	
	@Override
	public int read(byte[] b, int off, int len) {
		synchronized (owner.reader) {
			if (this.position >= end) {
				return -1;
			} else {
				// Requests are cut to what is left, so a read never passes end; the count returned
				// comes from readRange.
				int read_size = (int)(Math.min(len, end - position));
				owner.reader.seek(SeekOrigin.begin, position);
				int read = owner.reader.readRange(b, off, read_size);
				position += read;
				return read;
			}
		}		
	}

	@Override
	public synchronized void reset() {
		this.position = this.start;
	}

	@Override
	public long skip(long offset) {
		long old = this.position;

		// The clamps are 0 and end, not start; a negative offset can move position below start and
		// the return value then is negative.
		this.position += offset;
		if (this.position < 0) {
			this.position = 0;
		}

		if (this.position > this.end) {
			this.position = this.end;
		}
		return this.position - old;
	}

	final PictureData owner;
	long start;
	long end;
	long position;
}
