package com.lanrobex.drawing;

public final class PathGradientValueBuilder extends GradientValueBuilder
{
	 public EnumPropertyValue type3;
	 public UnitValue fillRectLeft;
	 public UnitValue fillRectTop;
	 public UnitValue fillRectRight;
	 public UnitValue fillRectBottom;

	@Override
	public final Gradient build()
	{
		 return this.buildLinear();
	}

	@Override
	protected final Gradient newInstance()
	{
		 return new PathGradient();
	}

	/**
	 * Copies the separate type3 and fillRect fields into the gradient's own; the inherited setters fill different
	 * fields, which the base build copies.
	 */
	public final PathGradient buildLinear()
	{
		 PathGradient g = (PathGradient) super.build();
		 g.type2 = this.type3;
		 g.fillRectLeft = this.fillRectLeft;
		 g.fillRectRight = this.fillRectRight;
		 g.fillRectTop = this.fillRectTop;
		 g.fillRectBottom = this.fillRectBottom;
		 return g;
	}
}
