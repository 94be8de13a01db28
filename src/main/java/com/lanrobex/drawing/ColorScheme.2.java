package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Holds the twelve theme colors. Each setter replaces one slot, and null is accepted as given.
 */
public final class ColorScheme implements ColorContext, Serializable
{
	/**
	 * Slots start null until their setter is called.
	 */
	private ColorValue dark1, light1, dark2, light2, accent1, accent2, accent3,
			accent4, accent5, accent6, hyperlink, followedHyperlink;

	public final void setDark1(ColorValue value) 
	{
		dark1 = value;
	}

	public final void setLight1(ColorValue value) 
	{
		light1 = value;
	}

	public final void setDark2(ColorValue value) 
	{
		dark2 = value;
	}

	public final void setLight2(ColorValue value) 
	{
		light2 = value;
	}

	public final void setAccent1(ColorValue value) 
	{
		accent1 = value;
	}

	public final void setAccent2(ColorValue value) 
	{
		accent2 = value;
	}

	public final void setAccent3(ColorValue value) 
	{
		accent3 = value;
	}

	public final void setAccent4(ColorValue value) 
	{
		accent4 = value;
	}

	public final void setAccent5(ColorValue value) 
	{
		accent5 = value;
	}

	public final void setAccent6(ColorValue value) 
	{
		accent6 = value;
	}

	public final void setHyperlink(ColorValue value) 
	{
		hyperlink = value;
	}

	public final void setFollowedHyperlink(ColorValue value) 
	{
		followedHyperlink = value;
	}

}
