/*
 * Parses a color scheme element into a ThemeModel. Each of the twelve named slots, from dk1
 * through folHlink, gets its own NamedColorElement, and all of them use this object as their
 * ColorResolver. Parsed colors are written into the theme through putColor, and color lookups read
 * back from the same theme.
 */
package com.lanrobex.drawing;

/**
 * Parses a:clrScheme.
 * <p>
 * Depends on a target storage for the parsed colors.
 * </p>
 * 
 *
 */
public final class ColorSchemeParser extends ContainerHandler
		implements ColorResolver {

	ThemeModel theme;

	public ColorSchemeParser(ThemeModel theme) {
		super("clrScheme");
		this.theme = theme;
		ChildSpec[] children = {
				new DrawingmlChildElement("dk1", new NamedColorElement(this)),
				new DrawingmlChildElement("lt1", new NamedColorElement(this)),
				new DrawingmlChildElement("dk2", new NamedColorElement(this)),
				new DrawingmlChildElement("lt2", new NamedColorElement(this)),
				new DrawingmlChildElement("accent1", new NamedColorElement(this)),
				new DrawingmlChildElement("accent2", new NamedColorElement(this)),
				new DrawingmlChildElement("accent3", new NamedColorElement(this)),
				new DrawingmlChildElement("accent4", new NamedColorElement(this)),
				new DrawingmlChildElement("accent5", new NamedColorElement(this)),
				new DrawingmlChildElement("accent6", new NamedColorElement(this)),
				new DrawingmlChildElement("hlink", new NamedColorElement(this)),
				new DrawingmlChildElement("folHlink", new NamedColorElement(this)) };
		this.children = children;
	}

	/**
	 * ThemeModel stores colors in a HashMap, so a second color under the same name replaces the
	 * first.
	 */
	public final void putColor(String name, ArgbColor c) {
		theme.putColor(name, c);
	}

	/**
	 * Goes through ThemeModel.getColor, so aliases apply and an unknown name gives null.
	 */
	public final ArgbColor resolveColor(String name) {
		return theme.getColor(name);
	}

	public final ThemeModel getTheme() {
		return theme;
	}

}
