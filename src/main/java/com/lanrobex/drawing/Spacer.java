/*
 * Math element storing attributes and a props bundle; neither is exposed through a getter.
 */
package com.lanrobex.drawing;

public class Spacer extends MathElement
{

	public Spacer()
	{
	}

	public Spacer(ElementAttrs elementattrs, ElementProps elementprops)
	{
		props = elementprops;
		attrs = elementattrs;
	}

	private ElementProps props;
	private ElementAttrs attrs;
}
