package com.lanrobex.drawing;

import android.graphics.Typeface;

/**
 * What the shape renderers of a slide draw with: the scaler that turns slide lengths (EMU) into
 * pixels, the picture options of the view, and the formatting of the text run being drawn
 * (getFontMetrics, which LayoutSetter calls set).
 */
public final class RenderContext implements RenderProvider, LayoutContext, UnitConverter {

	private final SlideScaler scaler;

	private final RenderOptions options;

	private final FontProvider fonts;

	private final RunMetrics metrics;

	public RenderContext(SlideScaler scaler, RenderOptions options, FontProvider fonts) {
		this.scaler = scaler;
		this.options = options;
		this.fonts = fonts;
		this.metrics = new RunMetrics(fonts);
	}

	/**
	 * A length in EMU, in pixels.
	 */
	@Override
	public final float toPixels(int emu) {
		return scaler.measure(emu);
	}

	/**
	 * A spacing in hundredths of a point (12700 EMU to the point), in pixels.
	 */
	public final int spacingToPixels(int hundredthsOfPoint) {
		return Math.round(scaler.measure(hundredthsOfPoint * 127L));
	}

	public final float getScale() {
		return scaler.getScale();
	}

	public final SlideScaler getScaler() {
		return scaler;
	}

	@Override
	public final RenderOptions getDecodeContext() {
		return options;
	}

	/**
	 * The formatting and metrics of the current text run.
	 */
	public final RunMetrics getFontMetrics() {
		return metrics;
	}

	@Override
	public final LayoutSetter getLayoutSetter() {
		return metrics;
	}

	/**
	 * A font size in hundredths of a point, in pixels.
	 */
	@Override
	public final float convertFontSize(int size) {
		return scaler.measure(size * 127L);
	}

	@Override
	public final void setScale(float scale) {
		scaler.setScale(scale);
	}

	@Override
	public final float getPixelsPerInchX() {
		return 914400F / SlideScaler.EMU_PER_PIXEL * scaler.getScale();
	}

	@Override
	public final float getPixelsPerInchY() {
		return getPixelsPerInchX();
	}

	/**
	 * A width in EMU (a line's), in pixels.
	 */
	@Override
	public final float toPointsScaled(int emus) {
		return scaler.measure(emus);
	}

	@Override
	public final float toPointsFromLong(long emus) {
		return scaler.measure(emus);
	}

	/**
	 * A length in EMU, in pixels at scale 1.
	 */
	@Override
	public final float toPointsFromBase(int emus) {
		return emus / SlideScaler.EMU_PER_PIXEL;
	}

	@Override
	public final float toPixelsFromPoints(int points) {
		return scaler.measure(points * 12700L);
	}

	@Override
	public final int toEmus(float pixels) {
		return Math.round(pixels * SlideScaler.EMU_PER_PIXEL / scaler.getScale());
	}

	@Override
	public final float toPointsFromPixels(int pixels) {
		return pixels * 72F / getPixelsPerInchX();
	}

	@Override
	public final Typeface getTypeface(SymbolFont font) {
		Typeface typeface = fonts == null ? null : fonts.loadTypeface(font.getFontName());
		return typeface == null ? Typeface.DEFAULT : typeface;
	}
}
