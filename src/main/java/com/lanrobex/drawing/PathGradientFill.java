/*
 * Gradient fill shaped along a path. It adds a shade type and four edge offsets to the shared
 * gradient fields. copy goes through PathGradientBuilder: copyFrom handles the shared state, each
 * non-null added field is copied, and buildPath assembles the result. The added fields are
 * package-private so that the builder can set them.
 */
package com.lanrobex.drawing;

public final class PathGradientFill extends GradientFill {
	
	@Override
	public final FillProperty copy() {
		PathGradientBuilder builder = new PathGradientBuilder();
		builder.copyFrom(this);
		if (shadeType != null) {
			builder.shadeType = shadeType.copy();
		}
		if (leftOffset != null) {
			builder.leftOffset = leftOffset.copy();
		}
		if (topOffset != null) {
			builder.topOffset = topOffset.copy();
		}
		if (rightOffset != null) {
			builder.rightOffset = rightOffset.copy();
		}
		if (bottomOffset != null) {
			builder.bottomOffset = bottomOffset.copy();
		}
		return builder.buildPath();
	}

	/**
	 * Only another path gradient can match. After the base check, each added field matches when
	 * both are null or when its own sameAs agrees.
	 */
	@Override
	public final boolean sameAs(Property other) {
		boolean ret = false;
		if (other instanceof PathGradientFill) {
			PathGradientFill o = (PathGradientFill) other;
			ret = super.sameAs(other) && (shadeType == null ? o.shadeType == null : shadeType.sameAs(o.shadeType))
					&& (leftOffset == null ? o.leftOffset == null : leftOffset.sameAs(o.leftOffset))
					&& (topOffset == null ? o.topOffset == null : topOffset.sameAs(o.topOffset))
					&& (rightOffset == null ? o.rightOffset == null : rightOffset.sameAs(o.rightOffset))
					&& (bottomOffset == null ? o.bottomOffset == null : bottomOffset.sameAs(o.bottomOffset));
		}
		return ret;
	}

	protected PathGradientFill() {
	}

	public final EnumProperty getShadeType() {
		return shadeType;
	}

	public final Percentage getLeftOffset() {
		return leftOffset;
	}

	public final Percentage getTopOffset() {
		return topOffset;
	}

	public final Percentage getRightOffset() {
		return rightOffset;
	}

	public final Percentage getBottomOffset() {
		return bottomOffset;
	}

	/**
	 * PathGradientBuilder.buildPath sets these fields; this class offers getters but no setters
	 * for them.
	 */
	EnumProperty shadeType;
	Percentage leftOffset;
	Percentage topOffset;
	Percentage rightOffset;
	Percentage bottomOffset;

	@Override
	public final String toString() {
		return "PathGradientFill: [" + super.toString() + ", shadeType=" + shadeType + ", leftOffset=" + leftOffset + ", topOffset=" + topOffset + ", rightOffset=" + rightOffset + ", bottomOffset"
				+ bottomOffset + "]";
	}
}
