/*
 * Builds LinearGradientFill: create supplies the instance, the base build copies the shared
 * fields, and buildLinear adds degree and scaled. build goes through buildLinear, so both calls
 * set them.
 */
package com.lanrobex.drawing;

public final class LinearGradientBuilder extends GradientBuilder {

	@Override
	protected final GradientFill create() {
		return new LinearGradientFill();
	}

	public Angle degree;
	public BoolValue scaled;

	@Override
	public final GradientFill build() {
		return buildLinear();
	}

	public final LinearGradientFill buildLinear() {
		LinearGradientFill instance = (LinearGradientFill) super.build();
		instance.degree = degree;
		instance.scaled = scaled;
		return instance;
	}
}
