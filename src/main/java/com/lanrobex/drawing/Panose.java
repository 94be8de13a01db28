/*
 * Ten bytes, one per PANOSE digit, in the classification's order with family type first.
 */
package com.lanrobex.drawing;

/**
 * The PANOSE classification of a font.
 */
public final class Panose {
	public byte familyType;
	public byte serifStyle;
	public byte weight;
	public byte proportion;
	public byte contrast;
	public byte strokeVariation;
	public byte armStyle;
	public byte letterform;
	public byte midline;
	public byte xHeight;
}
