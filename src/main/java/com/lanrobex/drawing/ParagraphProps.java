package com.lanrobex.drawing;

/**
 * The properties that a binary document's property operations (a CHPX or a style's UPX) give a
 * run: the run properties themselves and what the reader needs besides them (a symbol character,
 * the picture's offset in the data stream, and the toggle operands that are resolved against the
 * style).
 */
public final class ParagraphProps implements Cloneable {

	/** The run properties. */
	public KeyedPropertyBag props = new KeyedPropertyBag();

	public boolean hasSymbol;
	public char symbol;

	/** The offset of the run's picture or object in the data stream, -1 for none. */
	public int dataOffset = -1;

	public int outlineLevel;
	public boolean kinsoku;

	/** Raw toggle operands (0, 1, 0x80 or 0x81). */
	public int toggleBullet;
	public int toggleCaps;
	public int toggleSmallCaps;
	public int toggleNumber;
	public int toggleStrike;
	public int toggleUnderline;

	/** A copy whose run properties can be changed apart from these. */
	@Override
	public Object clone() {
		try {
			ParagraphProps copy = (ParagraphProps) super.clone();
			copy.props = props.copy();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
