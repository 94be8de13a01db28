/*
 * Wraps a graphicData handler, given the same listener, under a graphic element.
 */
package com.lanrobex.drawing;

public final class GraphicElement extends WrappedHandler
{
	public GraphicElement(EmbedIdListener listener)
	{
		super(-1000, "graphic", new GraphicDataElement(listener));
	}
}
