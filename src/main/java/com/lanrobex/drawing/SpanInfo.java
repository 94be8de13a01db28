package com.lanrobex.drawing;

/**
 * A span of positions: start and length.
 */
final class SpanInfo {

	int start;

	int length;

	/** One past the span's last position. */
	int getEnd() {
		return start + length;
	}
}
