/*
 * Math element with attributes and sub and sup props bundles, stored in that constructor order and
 * returned unchanged by its getters.
 */
package com.lanrobex.drawing;

public class Script extends MathElement
{

	public Script()
	{
	}

	public Script(ElementAttrs elementattrs, ElementProps elementprops, ElementProps elementprops1)
	{
		attrs = elementattrs;
		sub = elementprops;
		sup = elementprops1;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	public final ElementProps getSub()
	{
		return sub;
	}

	public final ElementProps getSup()
	{
		return sup;
	}

	private ElementAttrs attrs;
	private ElementProps sub;
	private ElementProps sup;
}
