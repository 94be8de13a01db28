/*
 * Math element for a grid: attributes, a rows list and a breaks list.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class MathMatrix extends MathElement
{

	public MathMatrix()
	{
		rows = new ArrayList();
		breaks = new ArrayList();
	}

	/**
	 * The fresh lists are replaced by the arguments, which are kept by reference. Null arguments
	 * therefore leave the fields null.
	 */
	public MathMatrix(ElementAttrs elementattrs, List list, List list1)
	{
		rows = new ArrayList();
		breaks = new ArrayList();
		attrs = elementattrs;
		rows = list;
		breaks = list1;
	}

	public final ElementAttrs getAttrs()
	{
		return attrs;
	}

	public final List getRows()
	{
		return rows;
	}

	public final List getBreaks()
	{
		return breaks;
	}

	private ElementAttrs attrs;
	private List rows;
	private List breaks;
}
