package com.lanrobex.drawing;

/**
 * A numbered kind that a record gives as a 16-bit code (a paper size, a shape type).
 */
public final class GeometryType {

	public final int code;

	private GeometryType(int code) {
		this.code = code;
	}

	public static GeometryType fromCode(int code) {
		return new GeometryType(code);
	}
}
