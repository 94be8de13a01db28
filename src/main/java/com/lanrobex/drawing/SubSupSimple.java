/*
 * Math element with attributes and sub and sup props bundles, all three exposed by getters; the
 * constructor takes sub before sup.
 */
package com.lanrobex.drawing;

public class SubSupSimple extends MathElement
{

	public SubSupSimple()
	{
	}

	public SubSupSimple(ElementAttrs elementattrs, ElementProps elementprops, ElementProps elementprops1)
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
	private ElementProps sup;
	private ElementProps sub;
}
