package com.lanrobex.drawing;

public final class GraphicElement extends WrappedHandler
{
	public GraphicElement(GraphicListener2 listener)
	{
		super(-1000, "graphic", new GraphicDataElement(listener));
	}
}
