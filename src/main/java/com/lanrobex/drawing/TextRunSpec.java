package com.lanrobex.drawing;

/**
 * The bound properties of a text: bold, italic, underline, strike-through, font, alignment and its
 * common properties.
 */
public final class TextRunSpec {

	public boolean bold;

	public boolean italic;

	public boolean underlined;

	public boolean strikethrough;

	public String fontName;

	public String alignment;

	public CommonProps common = new CommonProps();
}
