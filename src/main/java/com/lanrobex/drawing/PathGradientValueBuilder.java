package com.lanrobex.drawing;

public final class PathGradientValueBuilder extends GradientValueBuilder
{
	 public EnumPropertyValue type3;
	 public UnitValue left3;
	 public UnitValue top3;
	 public UnitValue right3;
	 public UnitValue bottom3;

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
	 * Copies the separate *3 fields into the *2 fields; the inherited setters fill different
	 * fields, which the base build copies.
	 */
	public final PathGradient buildLinear()
	{
		 PathGradient g = (PathGradient) super.build();
		 g.type2 = this.type3;
		 g.left2 = this.left3;
		 g.right2 = this.right3;
		 g.top2 = this.top3;
		 g.bottom2 = this.bottom3;
		 return g;
	}
}
