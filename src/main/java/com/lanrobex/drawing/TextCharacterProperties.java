package com.lanrobex.drawing;

/**
 * Holds a set of run properties.
 * 
 *
 */
public final class TextCharacterProperties implements Cloneable {
	
	/**
	 * Typeface is string specifying the face, e.g. "Times New Roman".
	 */
	public String typeface;
	
	/**
	 * pitchFamily of the typeface.
	 */
	public String pitchFamily;
	
	/**
	 * baseline is the font script position; -1 if unspecified.
	 * <ul>
	 * <li>0 = no script
	 * <li>+nnn = superscript
	 * <li>-nnn = subscript
	 * </ul>
	 */
	public int baseline = -1;
	
	/**
	 * bold is UNSET if unspecified.
	 */
	public TriState bold = TriState.UNSET;
	
	/**
	 * size is the font size; -1 if unspecified.
	 */
	public int size = -1;
	
	/**
	 * italic is UNSET if unspecified.
	 */
	public TriState italic = TriState.UNSET;
	
	/**
	 * strike: 0 = none, 1 = single, 2 = double; negative means unspecified.
	 */
	public int strike = -1;
	
	/**
	 * underline is UNSET if unspecified.
	 */
	public com.lanrobex.drawing.TriState underline = TriState.UNSET;

	/**
	 * fillColor is the cached fill color.
	 */
	public ArgbColor fillColor;

	/**
	 * highlightColor is the highlight color.
	 */
	public ArgbColor highlightColor;

	/**
	 * Creates a copy of the objects structure.
	 */
	public final Object clone() throws CloneNotSupportedException {
		// This is a shallow copy: typeface, pitchFamily, the TriState fields and both colors are
		// shared with the clone. The class is Cloneable, so super.clone does not throw here.
		return super.clone();
	}

}
