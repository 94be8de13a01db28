package com.lanrobex.drawing;

/**
 * DOM node of rFonts: the font of each script, and the theme fonts, as written.
 */
public class RFontsModel extends ElementNode {
	public String hint;
	public String ascii;
	public String hAnsi;
	public String eastAsia;
	public String cs;
	public String asciiTheme;
	public String hAnsiTheme;
	public String eastAsiaTheme;
	public String csTheme;
}
