/*
 * Math element with attributes and sub and sup props bundles; attrs is stored but has no getter.
 */
package com.lanrobex.drawing;

public class SubSup extends MathElement
{

	public SubSup()
	{
	}

	public SubSup(ElementAttrs elementattrs, ElementProps elementprops, ElementProps elementprops1)
	{
		attrs = elementattrs;
		sub = elementprops;
		sup = elementprops1;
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
