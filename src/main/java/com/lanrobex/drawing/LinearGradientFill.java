/*
 * Gradient fill along a straight line. It adds an angle and a scaled flag to the shared gradient
 * fields.
 */
package com.lanrobex.drawing;

public final class LinearGradientFill extends GradientFill {
	
	/**
	 * copyFrom takes the shared gradient state. The angle is then copied through copyAngle and the
	 * flag through copy, and buildLinear makes the new fill.
	 */
	@Override
	public final FillProperty copy() {
		LinearGradientBuilder build = new LinearGradientBuilder();
		build.copyFrom(this);
		if (degree != null) {
			build.degree = degree.copyAngle();
		}
		if (scaled != null) {
			build.scaled = scaled.copy();
		}
		return build.buildLinear();
	}

	/**
	 * The other fill must also be linear. It must then pass the base check and match on both the
	 * angle and the flag.
	 */
	@Override
	public final boolean sameAs(Property other) {
		boolean ret = false;
		if (other instanceof LinearGradientFill) {
			LinearGradientFill o = (LinearGradientFill) other;
			ret = super.sameAs(other)
					&& (degree == null ? o.degree == null : degree.sameAs(o.degree))
					&& (scaled == null ? o.scaled == null : scaled.sameAs(o.scaled));
		}
		return ret;
	}

	protected LinearGradientFill() {
	}

	Angle degree;
	BoolValue scaled;

	public final Angle getDegree() {
		return degree;
	}

	public final BoolValue getScaled() {
		return scaled;
	}

	@Override
	public final String toString() {
		return "LinearGradientFill: [" + super.toString() + ", degree=" + degree + ", scaled=" + scaled + "]";
	}
}
