package com.lanrobex.drawing;

/**
 * A notes master: its shapes and theme. Notes pages take their keys from the generator it
 * registers (getGeneratorKey).
 */
public final class ChartSeries extends SlideBase {

	private final PropertyContext theme;

	private final GeneratorKey generatorKey;

	public ChartSeries(PresentationContext context, PropertyContext theme, SimpleGroupShape shapes) {
		super(context, shapes);
		this.theme = theme;
		this.generatorKey = SeriesFormat.registerGenerator(context, ChartSeries.class);
	}

	public final GeneratorKey getGeneratorKey() {
		return generatorKey;
	}

	@Override
	public final SlideBase getParent() {
		return null;
	}

	@Override
	public final PropertyContext getStyle() {
		return theme;
	}
}
