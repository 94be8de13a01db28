/*
 * Reads characters from a byte window of a cached stream, as two-byte units or as single bytes
 * mapped through a windows-1252 table. After open attaches the stream and sets the step, setCount
 * or seek fix end, a byte limit measured from start and capped at length; readChar, advance and
 * atEnd then walk position, an absolute offset, until it reaches start + end.
 */
package com.lanrobex.drawing;

import junit.framework.Assert;

public final class Cp1252TextReader extends BaseTextReader {
	public Cp1252TextReader() {
		this(0, false);
	}

	private Cp1252TextReader(int seek, boolean unicode) {
		super(0);
	}

	public final void open(CachedStreamReader reader, int seek, boolean unicode) {
		super.attach(reader, seek);
		// Step is the byte width of one character; the two-argument open keeps whatever step was
		// set before.
		step = unicode ? 2 : 1;
		position = start;
	}

	public final void open(CachedStreamReader reader, int seek) {
		super.attach(reader, seek);
		position = start;
	}

	public final void setCount(int count) {
		// With step 2, count 10 and length 15, end becomes 15, so the limit never passes the
		// attached data.
		end = Math.min(length, step * count);
	}
	
	public final void seek(int seek, int count) {
		Preconditions.check(seek - start <= length);
		// End is relative to start while position is absolute: seek 120, start 100, step 1, count
		// 5 gives end 25.
		end = Math.min(length, seek - start + step * count);
		position = seek;
	}

	public final char readChar() {
		// Needs position inside the window; reading at or past start + end fails the assertion.
		Assert.assertTrue(position < (start + end));
		if (step == 2) {
			return BitOps.readChar(buffer, position - start);
		} else {
			int val = buffer[position - start];
			// bytes 0x80..0x9F are mapped through the windows-1252 table
			if (val >= -0x60) {
				return (char)(val & 0xff);
			} else {
				// Bytes 0x80..0x9F arrive as -128..-97; adding 0x80 gives indices 0..0x1F, e.g.
				// 0x85 is -123 and reads entry 5.
				return CP1252_EXTRA[val + 0x80];
			}
		}
	}

	public final int advance() {
		return (position += step);
	}
	
	/**
	 * Needs an exact match, so advance must land on start + end for this to become true.
	 */
	public final boolean atEnd() {
		return position == start + end;
	}

	/**
	 * Initialised from the start value present at construction; open resets it after attaching.
	 */
	private int position = start;
	private int end;
	private int step = 1;

	/**
	 * One entry for each byte from 0x80 to 0x9F, indexed by byte minus 0x80.
	 */
	private static final char[] CP1252_EXTRA = new char[0x20];
	static {
		CP1252_EXTRA[0x00] = 0x20AC;
		CP1252_EXTRA[0x01] = 0x0081;
		CP1252_EXTRA[0x02] = 0x201A;
		CP1252_EXTRA[0x03] = 0x0192;
		CP1252_EXTRA[0x04] = 0x201E;
		CP1252_EXTRA[0x05] = 0x2026;
		CP1252_EXTRA[0x06] = 0x2020;
		CP1252_EXTRA[0x07] = 0x2021;
		CP1252_EXTRA[0x08] = 0x02C6;
		CP1252_EXTRA[0x09] = 0x2030;
		CP1252_EXTRA[0x0a] = 0x0160;
		CP1252_EXTRA[0x0b] = 0x2039;
		CP1252_EXTRA[0x0c] = 0x0152;
		CP1252_EXTRA[0x0d] = 0x008D;
		CP1252_EXTRA[0x0e] = 0x017D;
		CP1252_EXTRA[0x0f] = 0x008F;
		CP1252_EXTRA[0x10] = 0x0090;
		CP1252_EXTRA[0x11] = 0x2018;
		CP1252_EXTRA[0x12] = 0x2019;
		CP1252_EXTRA[0x13] = 0x201C;
		CP1252_EXTRA[0x14] = 0x201D;
		CP1252_EXTRA[0x15] = 0x2022;
		CP1252_EXTRA[0x16] = 0x2013;
		CP1252_EXTRA[0x17] = 0x2014;
		CP1252_EXTRA[0x18] = 0x02DC;
		CP1252_EXTRA[0x19] = 0x2122;
		CP1252_EXTRA[0x1a] = 0x0161;
		CP1252_EXTRA[0x1b] = 0x203A;
		CP1252_EXTRA[0x1c] = 0x0153;
		CP1252_EXTRA[0x1d] = 0x009D;
		CP1252_EXTRA[0x1e] = 0x017E;
		CP1252_EXTRA[0x1f] = 0x0178;
	}

}
