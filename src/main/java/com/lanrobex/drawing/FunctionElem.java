/*
 * Math element that collects argument props in insertion order in a public list; its attributes
 * are set separately and kept private.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public final class FunctionElem extends MathElement
{

	public FunctionElem()
	{
		args = new ArrayList();
	}

	public final void addArg(ElementProps elementprops)
	{
		args.add(elementprops);
	}

	public final void setAttrs(ElementAttrs elementattrs)
	{
		attrs = elementattrs;
	}

	public List args;
	private ElementAttrs attrs;
}
