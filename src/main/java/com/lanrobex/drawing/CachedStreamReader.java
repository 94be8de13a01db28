/*
 * Reads little-endian primitives and byte blocks from an OleStream through a single 512-byte block
 * cache. Every read funnels into readRange, which loads the block holding position when it is not
 * already cached, copies bytes out of it and advances position. The limit caps how far reads may
 * go; setLimit narrows it and resetLimit restores the stream size. An optional CacheSink receives
 * each block as soon as it is loaded.
 */
package com.lanrobex.drawing;

import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

/**
 * A {@link StreamReader} that uses an internal cache to reduce stream seeking.
 */
public final class CachedStreamReader implements StreamReader {
	public long position = 0;
	/**
	 * Index of the block currently held in buffer. The value -1 matches no block, so the first
	 * read always loads one.
	 */
	int cachedBlock = -1;
	byte[] buffer = new byte[512];
	int bufferLength = 0;
	long limit = -1;
	/**
	 * Holds the bytes of a single primitive read before they are assembled into a value.
	 */
	byte[] scratch = new byte[32];
	OleStream source;
	private CacheSink cacheSink = null;
	private int cacheStart;

	public CachedStreamReader(OleStream source) {
        this.source = source;
        this.limit = this.source.size();
    }

	@Override
	public final boolean hasMore() {
		return this.position < this.limit;
	}

	@Override
	@SneakyThrows
	public final byte readByte() {
		if (readRange(scratch, 0, 1) != 1)
			throw (new EndOfDataException());
		byte b = scratch[0];
		return b;
	}

	@Override
	@SneakyThrows
	public final byte[] readBlock(int length) {
        // Checking against the remaining space first means an oversized or negative length fails
        // before any array is allocated.
        if (length < 0 || length > limit - position)
            throw new EndOfDataException();
        byte[] bs = new byte[length];
        if (read(bs) != length)
            throw new EndOfDataException();
        return bs;
    }

	public final char readChar() throws EndOfDataException {
		if (readRange(scratch, 0, 2) != 2)
			throw (new EndOfDataException());
		// The low byte comes first, so the bytes 0x41, 0x00 give 'A'.
		char b = (char) (((scratch[0] & 0xff)) | (((scratch[1] & 0xff) << 8)));
		return b;
	}

	@Override
	@SneakyThrows
	public final int readInt() {
		if (readRange(scratch, 0, 4) != 4)
			throw (new EndOfDataException());
		int b = (scratch[0] & 0xff) | (((scratch[1] & 0xff) << 8)) | (((scratch[2] & 0xff) << 16))
				| (((scratch[3] & 0xff) << 24));
		return b;
	}

	@Override
	@SneakyThrows
	public final short readSignedShort() {
		if (readRange(scratch, 0, 2) != 2)
			throw (new EndOfDataException());
		short b = (short) (((scratch[0] & 0xff)) | (((scratch[1] & 0xff) << 8)));
		return b;
	}

	@Override
	public final String decodeString(int length, String charset) throws UnsupportedEncodingException {
        byte[] block = readBlock(length);
        String value = new String(block, 0, length, charset);
        // step over the two bytes that follow the string
        seek(SeekOrigin.current, 2);
        return value;
    }

	@Override
	@SneakyThrows
	public final short readUnsignedByte() {
		if (readRange(scratch, 0, 1) != 1) {
			throw (new EndOfDataException());
		}
		byte b = scratch[0];
		return (short) (b & 0xff);
	}

	@Override
	@SneakyThrows
	public final int readUnsignedShort() {
		if (readRange(scratch, 0, 2) != 2)
			throw (new EndOfDataException());
		int b = ((scratch[0] & 0xff)) | (((scratch[1] & 0xff) << 8));
		return b;
	}

	@Override
	public final long getPosition() {
		return position;
	}

	@Override
	public final int read(byte[] data) {
		return readRange(data, 0, data.length);
	}

	@Override
	@SneakyThrows
	public final int readRange(byte[] data, int offset, int length) {
		Preconditions.check(offset + length <= data.length);
		Preconditions.check(offset >= 0 && length >= 0);
		int pos = (int) (position / 512);
		int off = (int) (position % 512);
		// The count is clipped to the bytes before the limit. The loop can also stop early when a
		// block comes back short, so the result may be less than length; the read methods compare
		// it to the size they need.
		int count = (int) (Math.min(length, limit - position));
		int remains = count;
		while (remains > 0) {
			if (cachedBlock != pos) {
				// The source is reset and then skipped forward to the start of the wanted block.
				// For block 0 the sink skips the bytes before cacheStart.
				source.reset();
				source.skip(pos * 512);
				bufferLength = source.read(buffer);
				cachedBlock = pos;
				if (cacheSink != null) {
					cacheSink.startBlock(cachedBlock);
					int cacheSource = 0;
					if (cachedBlock == 0) {
						cacheSource = cacheStart;
						cacheSink.setStart(cacheStart);
					}
					int cacheCount = bufferLength - cacheSource;
					if (cacheCount > 0) {
						cacheSink.write(buffer, cacheSource, cacheCount);
					}
				}
			}
			if (bufferLength > off) {
				// The block holds fewer bytes than are still needed, so its tail is copied and
				// reading continues at offset 0 of the next block.
				if ((bufferLength - off) < remains) {
					int bytes = bufferLength - off;
					System.arraycopy(buffer, off, data, offset, bytes);
					offset += bytes;
					pos++;
					remains -= bytes;
					off = 0;
				} else {
					System.arraycopy(buffer, off, data, offset, remains);
					remains = 0;
				}
			} else
				break;
		}
		int added = count - remains;
		position += added;
		return added;
	}

	public final String readChars(int len) throws EndOfDataException {
		char[] ret = new char[len];
		for (int i = 0; i < len; i++) {
			ret[i] = readChar();
		}
		return new String(ret);
	}

	@Override
	public final long seek(SeekOrigin origin, long offset) {
		if (origin == SeekOrigin.begin) {
			position = offset;
		} else if (origin == SeekOrigin.current){
			position += offset;
		} else {
			// The end origin counts from the stream size, not from the limit, so the check below
			// rejects any result past the limit.
			position = source.size() + offset;
		}
		Preconditions.check(position >= 0 && position <= limit);
		return position;
	}

	final void setCacheSink(CacheSource cache, int start) {
		if (cache != null) {
			// The start must fall inside the first block, since only block 0 applies it.
			Preconditions.check(start >= 0 && start < 512);
			cacheStart = start;
			cacheSink = new CacheSink(cache);
		} else
			cacheSink = null;
	}
	
	/**
	 * Returns the previous limit so the caller can restore it later. Position is pulled back if it
	 * now lies past the new limit.
	 */
	public final long setLimit(long limit) {
		long ret = this.limit;
		this.limit = limit;
		if (position > limit) {
			position = limit;
		}
		return ret;
	}

	public final void resetLimit() {
		limit = source.size();
	}

}
