package com.lanrobex.drawing;

/**
 * Theme setters receive theme names and font setters receive font names. Per script, at most one
 * of the pair is called for each rFonts.
 */
public abstract interface RunFontsListener
{
	public abstract void setAsciiTheme(String paramString);

	public abstract void setBidiFont(String paramString);

	public abstract void setBidiTheme(String paramString);

	public abstract void setEastAsiaFont(String paramString);

	public abstract void setEastAsiaTheme(String paramString);

	public abstract void setAsciiFont(String paramString);

	public abstract void setHAnsiFont(String paramString);

	public abstract void setHAnsiTheme(String paramString);
}
