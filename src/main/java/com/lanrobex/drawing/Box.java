/*
 * Math element holding attributes and a props bundle; only the props have a getter.
 */
package com.lanrobex.drawing;

public class Box extends MathElement
{

	public Box()
	{
	}

	public Box(ElementAttrs elementattrs, ElementProps elementprops)
	{
		props = elementprops;
		attrs = elementattrs;
	}

	public final ElementProps getProps()
	{
		return props;
	}

	private ElementAttrs attrs;
	private ElementProps props;
}
