/*
 * Math element holding attributes and two props bundles, kept in the order given as first and
 * second; it reads no attributes itself.
 */
package com.lanrobex.drawing;

public class MathPair extends MathElement
{

	public MathPair()
	{
	}

	public MathPair(ElementAttrs elementattrs, ElementProps elementprops, ElementProps elementprops1)
	{
		attrs = elementattrs;
		first = elementprops;
		second = elementprops1;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	public final ElementProps getFirst()
	{
		return first;
	}

	public final ElementProps getSecond()
	{
		return second;
	}

	private ElementAttrs attrs;
	private ElementProps first;
	private ElementProps second;
}
