/*
 * Builder for path gradients. create supplies a PathGradientFill, which is the type buildPath
 * casts the inherited build result to. buildPath then sets the shade type and the four offsets,
 * and build delegates to buildPath.
 */
package com.lanrobex.drawing;

public final class PathGradientBuilder extends GradientBuilder {

	@Override
	protected final GradientFill create() {
		return new PathGradientFill();
	}

	public Percentage leftOffset;
	public Percentage topOffset;
	public Percentage rightOffset;
	public Percentage bottomOffset;
	public EnumProperty shadeType;

	@Override
	public final GradientFill build() {
		return buildPath();
	}

	public final PathGradientFill buildPath() {
		PathGradientFill instance = (PathGradientFill) super.build();
		instance.shadeType = shadeType;
		instance.leftOffset = leftOffset;
		instance.rightOffset = rightOffset;
		instance.topOffset = topOffset;
		instance.bottomOffset = bottomOffset;
		return instance;
	}
}
