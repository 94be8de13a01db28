package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public abstract class GradientValueBuilder
{
	protected EnumPropertyValue type;
	protected UnitValue left;
	protected UnitValue top;
	protected UnitValue right;
	protected UnitValue bottom;
	{
		colors = new ArrayList();
		positions = new ArrayList();
	}
	protected List colors;
	protected List positions;

	/**
	 * Colors and positions pair up by index, so the two must be added in step.
	 */
	public final GradientValueBuilder addColor(DrawingColor color)
	{
		colors.add(color);
		return this;
	}

	public final GradientValueBuilder addPosition(int pos)
	{
		positions.add(pos);
		return this;
	}

	public final GradientValueBuilder setType(EnumPropertyValue type)
	{
		this.type = type;
		return this;
	}

	public final GradientValueBuilder setLeft(UnitValue left)
	{
		this.left = left;
		return this;
	}

	public final GradientValueBuilder setTop(UnitValue top)
	{
		this.top = top;
		return this;
	}

	public final GradientValueBuilder setRight(UnitValue right)
	{
		this.right = right;
		return this;
	}

	public final GradientValueBuilder setBottom(UnitValue bottom)
	{
		this.bottom = bottom;
		return this;
	}

	/**
	 * Size mismatches and entries under two only log a warning, and the gradient is still
	 * returned. Each build shares the same list objects.
	 */
	public Gradient build()
	{
		Gradient g = newInstance();
		g.colors = colors;
		g.positions = positions;
		g.type = type;
		g.left = left;
		g.top = top;
		g.right = right;
		g.bottom = bottom;
		
		if (g.colors.size() != g.positions.size())
		{
			Logger.warning("Gradient Different Size : C " + g.colors.size() + " P " + g.positions.size());
		}
		else 
		{
			// Reached only when the sizes agree; for example one color and one position logs entry
			// size 1.
			if (g.colors.size() < 2)
			{
				Logger.warning("Gradient entry size : " + g.colors.size());
			}
		}
		
		return g;
	}

	protected abstract Gradient newInstance();
}
