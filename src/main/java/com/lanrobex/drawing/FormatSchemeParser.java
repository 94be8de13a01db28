package com.lanrobex.drawing;

/**
 * FormatSchemeParser parses a theme's a:fmtScheme element.
 * <p>
 * Each parsed fill format is added to the theme model it was constructed with.
 * </p>
 * 
 *
 */
public final class FormatSchemeParser extends ContainerHandler {

	public FormatSchemeParser(ThemeModel theme) {
		super("fmtScheme");

		// Fills go through a FormatSchemeTarget. Line styles go to the theme through
		// LineStyleListParser.
		ChildSpec[] children = {
				new DrawingmlChildElement("fillStyleLst", 
						new FillStyleListParser(new FormatSchemeTarget(theme, 0)), true),
				new DrawingmlChildElement("lnStyleLst",
						new LineStyleListParser(theme), true)
		};
		this.children = children;
	}
	
}
