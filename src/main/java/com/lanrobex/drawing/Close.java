package com.lanrobex.drawing;

/**
 * Closes the current contour back to its start point.
 */
public final class Close extends PathCommand {

	public Close() {
	}

	@Override
	public String toString() {
		return "Z";
	}
}
