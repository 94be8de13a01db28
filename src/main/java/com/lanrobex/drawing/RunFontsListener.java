/*
 * Receives font choices for four script slots from the run-fonts element. For each slot, at most
 * one of the theme or font setters is called per element.
 */
package com.lanrobex.drawing;

public abstract interface RunFontsListener
{
	public abstract void setAsciiTheme(String theme);

	public abstract void setBidiFont(String font);

	public abstract void setBidiTheme(String theme);

	public abstract void setEastAsiaFont(String font);

	public abstract void setEastAsiaTheme(String theme);

	public abstract void setAsciiFont(String font);

	public abstract void setHAnsiFont(String font);

	public abstract void setHAnsiTheme(String theme);
}
