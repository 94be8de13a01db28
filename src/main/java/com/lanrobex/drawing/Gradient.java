package com.lanrobex.drawing;

import java.util.List;

/**
 * Abstract fill holding the shared gradient data: parallel color and position lists plus four
 * bounding edges, read through final getters. Each subclass adds its own fields and defines
 * matches.
 */
public abstract class Gradient extends Fill
{
	protected List colors;
	protected List positions;
	protected EnumPropertyValue type;
	protected UnitValue left;
	protected UnitValue top;
	protected UnitValue right;
	protected UnitValue bottom;

	protected Gradient()
	{
	}

	public final List getColors()
	{
		return colors;
	}

	public final List getPositions()
	{
		return positions;
	}

	public final UnitValue getLeft()
	{
		return left;
	}

	public final UnitValue getTop()
	{
		return top;
	}

	public final UnitValue getRight()
	{
		return right;
	}

	public final UnitValue getBottom()
	{
		return bottom;
	}
}
