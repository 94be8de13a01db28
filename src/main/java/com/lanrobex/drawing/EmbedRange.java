package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * The range of the font table's stream that one embedded font element (embedRegular ...)
 * occupies: start offset and length in bytes.
 */
public class EmbedRange implements Serializable {

	private static final long serialVersionUID = 1L;

	public final StreamType type;
	public final int start;
	public final int length;

	public EmbedRange(StreamType type, int start, int length) {
		this.type = type;
		this.start = start;
		this.length = length;
	}
}
