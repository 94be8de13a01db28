/*
 * Math element with attributes and three props bundles, each returned unchanged by its getter.
 */
package com.lanrobex.drawing;

public class NAry extends MathElement
{

	public NAry()
	{
	}

	/**
	 * The order is sup, sub, base, which differs from Integral's sub-then-sup order. Callers must
	 * match it, because all three share one type.
	 */
	public NAry(ElementAttrs elementattrs, ElementProps elementprops, ElementProps elementprops1, ElementProps elementprops2)
	{
		attrs = elementattrs;
		sup = elementprops;
		sub = elementprops1;
		base = elementprops2;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	public final ElementProps getSup()
	{
		return sup;
	}

	public final ElementProps getSub()
	{
		return sub;
	}

	public final ElementProps getBase()
	{
		return base;
	}

	private ElementAttrs attrs;
	private ElementProps sup;
	private ElementProps sub;
	private ElementProps base;
}
