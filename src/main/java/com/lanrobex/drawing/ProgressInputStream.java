/*
 * Wraps the parser's input and counts the bytes that pass through it. After every read it reports
 * the running count and the owner's totalBytes to the owner's ProgressListener. mark and reset
 * save and restore the count along with the stream position.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;

final class ProgressInputStream extends InputStream {
	final XmlStreamParser owner;

	private InputStream stream;

	/**
	 * Bytes read or skipped so far, minus any rewound by reset.
	 */
	private long bytesRead;

	private long markedBytes;

	public ProgressInputStream(XmlStreamParser owner, InputStream stream) {

		this.owner = owner;
		this.stream = stream;
	}

	@Override
	public final int available() throws IOException {
		return this.stream.available();
	}

	@Override
	public final void close() throws IOException {
		this.stream.close();
	}

	@Override
	public final void mark(int readlimit) {
		this.stream.mark(readlimit);
		// The count is saved only when the wrapped stream supports marking.
		if (this.stream.markSupported()) {
			this.markedBytes = this.bytesRead;
		}
	}

	@Override
	public final boolean markSupported() {
		return this.stream.markSupported();
	}

	private void reportProgress() {
		if (owner.progressListener != null) {
			owner.progressListener.onProgress(bytesRead,
					owner.totalBytes);
		}
	}

	@Override
	public final int read() throws IOException {

		int ret = this.stream.read();
		// End of stream (-1) adds nothing, but progress is still reported.
		if (ret != -1) {
			this.bytesRead += 1L;
		}
		reportProgress();
		return ret;
	}

	@Override
	public final int read(byte[] buffer) throws IOException {
		// Routed through the three-argument read so the bytes are counted once.
		return read(buffer, 0, buffer.length);
	}

	@Override
	public final int read(byte[] buffer, int offset, int count)
			throws IOException {
		int ret = this.stream.read(buffer, offset, count);
		if (ret != -1) {
			this.bytesRead += ret;
		}
		reportProgress();
		return ret;
	}

	@Override
	public final synchronized void reset() throws IOException {

		this.stream.reset();
		this.bytesRead = this.markedBytes;
	}

	@Override
	public final long skip(long byteCount) throws IOException {

		// Skipped bytes are counted, but no progress is reported.
		long skipped = this.stream.skip(byteCount);

		this.bytesRead += skipped;

		return skipped;
	}
}
