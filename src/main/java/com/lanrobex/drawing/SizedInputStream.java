package com.lanrobex.drawing;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ends the stream it wraps after a given number of bytes, such as a decrypted package whose last
 * cipher block runs past the plaintext.
 */
public final class SizedInputStream extends FilterInputStream {

	private long remaining;

	public SizedInputStream(InputStream in, long size) {
		super(in);
		this.remaining = size;
	}

	@Override
	public int read() throws IOException {
		if (remaining <= 0) {
			return -1;
		}
		int b = in.read();
		if (b >= 0) {
			remaining--;
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (remaining <= 0) {
			return -1;
		}
		int count = in.read(buffer, offset, (int) Math.min(length, remaining));
		if (count > 0) {
			remaining -= count;
		}
		return count;
	}

	@Override
	public long skip(long count) throws IOException {
		long skipped = in.skip(Math.min(count, remaining));
		remaining -= skipped;
		return skipped;
	}

	@Override
	public int available() throws IOException {
		return (int) Math.min(in.available(), remaining);
	}

	@Override
	public boolean markSupported() {
		return false;
	}
}
