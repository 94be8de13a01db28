package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Holds the twelve theme colors. Each setter replaces one slot, and null is accepted as given.
 */
public final class ThemeColorScheme implements ColorContext, Serializable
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

	/**
	 * Fills a scheme slot by slot. The slots a theme's color scheme has no entry for (Text1,
	 * Background1 ... which a color map points at the dark and light entries) are not kept.
	 */
	public static final class Builder {
		private final ThemeColorScheme scheme = new ThemeColorScheme();

		public final Builder put(SchemeColorSlot slot, ColorValue value) {
			if (slot == null) {
				return this;
			}
			switch (slot) {
			case Dark1:
				scheme.setDark1(value);
				break;
			case Light1:
				scheme.setLight1(value);
				break;
			case Dark2:
				scheme.setDark2(value);
				break;
			case Light2:
				scheme.setLight2(value);
				break;
			case Accent1:
				scheme.setAccent1(value);
				break;
			case Accent2:
				scheme.setAccent2(value);
				break;
			case Accent3:
				scheme.setAccent3(value);
				break;
			case Accent4:
				scheme.setAccent4(value);
				break;
			case Accent5:
				scheme.setAccent5(value);
				break;
			case Accent6:
				scheme.setAccent6(value);
				break;
			case Hyperlink:
				scheme.setHyperlink(value);
				break;
			case HyperlinkFollowed:
				scheme.setFollowedHyperlink(value);
				break;
			default:
				break;
			}
			return this;
		}

		public final ThemeColorScheme build() {
			return scheme;
		}
	}
}
