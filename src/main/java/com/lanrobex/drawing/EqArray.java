/*
 * Math element for stacked rows: attributes plus a list kept by reference from the constructor, so
 * caller changes to it show through getElements.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class EqArray extends MathElement
{

	public EqArray()
	{
		elements = new ArrayList();
	}

	public EqArray(ElementAttrs elementattrs, List list)
	{
		elements = new ArrayList();
		attrs = elementattrs;
		elements = list;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	public final List getElements()
	{
		return elements;
	}

	private ElementAttrs attrs;
	private List elements;
}
