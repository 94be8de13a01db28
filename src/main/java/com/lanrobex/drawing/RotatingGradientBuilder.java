/*
 * build goes through buildRotating, which casts the parent's build result to RotatingGradient, so
 * newInstance must keep returning that type. buildRotating then copies angle and scale onto the
 * result.
 */
package com.lanrobex.drawing;

public final class RotatingGradientBuilder extends GradientValueBuilder
{
	public IntValue angle;
	public BooleanPropertyValue scale;

	@Override
	public final Gradient build()
	{
		return this.buildRotating();
	}

	@Override
	protected final Gradient newInstance()
	{
		return new RotatingGradient();
	}

	public final RotatingGradient buildRotating()
	{
		RotatingGradient g = (RotatingGradient) super.build();
		g.angle = this.angle;
		g.scale = this.scale;
		return g;
	}
}
