package com.lanrobex.drawing;

/**
 * Where a piece of data that an element refers to is kept.
 */
public enum StreamType {
	/** In the part's own stream, as a range of it. */
	EMBEDDED
}
