package com.lanrobex.drawing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

/**
 * Converts drawing units into pixels using the display metrics and a scale factor.
 */
public abstract class ScaledUnits implements UnitConverter {


	/**
	 * The current DPI scaling factor.
	 */
	private float scale;

	/**
	 * Scaled values are always recomputed from the base values, so calls don't compound: base 160
	 * with scale 2 and then 1.5 gives 240.
	 */
	@Override
	public void setScale(float view) {
		this.scale = view;
		scaledDensity = baseDensity * view;
		scaledXdpi = baseXdpi * view;
		scaledYdpi = baseYdpi * view;
	}

	@Override
	public final float getPixelsPerInchX() {
		return scaledDensity;
	}

	@Override
	public final float getPixelsPerInchY() {
		return scaledYdpi;
	}

	// 914400 EMUs make one inch
	@Override
	public final float toPointsScaled(int emus) {
		// Uses the scaled density: 457200 EMUs at scaled density 320 give 160.
		return scaledDensity * emus / 914400.0F;
	}

	@Override
	public final float toPointsFromLong(long emus) {
		return scaledDensity * emus / 914400.0F;
	}

	@Override
	public final float toPointsFromBase(int emus) {
		// Uses the base density, so the scale factor has no effect here.
		return baseDensity * emus / 914400.0F;
	}

	@Override
	public final float toPixelsFromPoints(int points) {
		// Divides by 7200 units per inch: 7200 at scaled density 240 give 240.
		return inverted ? scaledXdpi * points / 7200.0F : scaledDensity * points / 7200.0F;
	}

	@Override
	public final int toEmus(float points) {
		// Inverse of toPointsScaled, truncated toward zero. A zero scaled density gives infinity,
		// which the int cast turns into Integer.MAX_VALUE.
		return (int) (914400.0F * points / scaledDensity);
	}

	@Override
	@Deprecated
	public final float toPointsFromPixels(int points) {
		return scaledDensity * points / 914400.0F;
	}

	@Override
	public final Typeface getTypeface(SymbolFont font) {
		return createTypeface(font.getFontName());
	}

	/**
	 * The typeface of the named font.
	 */
	protected abstract Typeface createTypeface(String fontName);

	/**
	 * The display density (before scaling has been applied).
	 */
	private final float baseDensity;

	/**
	 * The pixels-per-inch for the X axis (before scaling has been applied).
	 */
	private final float baseXdpi;

	/**
	 * The pixels-per-inch for the X axis (after scaling has been applied).
	 */
	private float scaledXdpi;

	/**
	 * The pixels-per-inch for the Y axis (before scaling has been applied).
	 */
	private final float baseYdpi;

	/**
	 * The pixels-per-inch for the Y axis (after scaling has been applied).
	 */
	private float scaledYdpi;

	/**
	 * The display density (after scaling has been applied).
	 */
	private float scaledDensity;
	
	private boolean inverted;
	
	public ScaledUnits(Context view) {
		final DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		this.scale = 1;
		// Scale starts at 1, so scaled and base values begin equal.
		this.baseDensity = scaledDensity = metrics.densityDpi;
		this.baseXdpi = scaledXdpi = metrics.xdpi;
		this.baseYdpi = scaledYdpi = metrics.ydpi;
	
	}
	
}
