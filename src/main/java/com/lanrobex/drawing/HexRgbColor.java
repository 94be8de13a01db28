package com.lanrobex.drawing;

/**
 * A color given as the hex digits of its RGB value (a:srgbClr).
 */
public final class HexRgbColor {
	public byte[] value;
}
