package com.lanrobex.drawing;

/**
 * The environment a 3D plot is built in: the chart's environment, with the bar metrics and the
 * plot extent of the renderer that draws it.
 */
public final class ViewportController implements BarPlot3DEnvironment {

	private final ChartEnvironment environment;

	private final PlotMetrics metrics;

	private final PlotStyle style;

	public ViewportController(ChartEnvironment environment, PlotMetrics metrics, PlotStyle style) {
		this.environment = environment;
		this.metrics = metrics;
		this.style = style;
	}

	@Override
	public final PlotStyle getPlotStyle() {
		return style;
	}

	@Override
	public final PlotMetrics getMetrics() {
		return metrics;
	}

	@Override
	public final Range getScale() {
		return style;
	}

	@Override
	public final RenderContext getHost() {
		return environment.getHost();
	}

	@Override
	public final PropertyContext getSource() {
		return environment.getSource();
	}

	@Override
	public final ColorScheme getStyle() {
		return environment.getStyle();
	}

	@Override
	public final ChartContext getOptions() {
		return environment.getOptions();
	}
}
