/*
 * Declares the paragraph-border container and its six side children, each of which is parsed by
 * its own border element.
 */
package com.lanrobex.drawing;

public final class ParagraphBorders extends ContainerHandler
{
	public ParagraphBorders(BorderListener owner, ThemeModel theme)
	{
		super("pBdr");

		// Each side gets a separate BorderElement, but all six report to the same listener and use
		// the same theme.
		children = new ChildSpec[]{new ChildElement("top", new BorderElement(owner, theme)), new ChildElement("left", new BorderElement(owner, theme)), new ChildElement("bottom", new BorderElement(owner, theme)),

		new ChildElement("right", new BorderElement(owner, theme)), new ChildElement("between", new BorderElement(owner, theme)), new ChildElement("bar", new BorderElement(owner, theme))};
	}
}
