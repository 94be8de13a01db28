package com.lanrobex.drawing;

import android.graphics.Rect;

/**
 * Unit conversions of the Word view. Pixels are 96 per inch times the view's zoom scale; the
 * document gives lengths in twips (1/1440 inch), font sizes in half points and the sizes and
 * offsets of pictures and shapes in EMUs (1/914400 inch).
 */
public final class Units {

	private static volatile float scale = 1.0F;

	private Units() {
	}

	public static void setScale(float value) {
		scale = value;
	}

	public static float getScale() {
		return scale;
	}

	private static float pixelsPerInch() {
		return 96.0F * scale;
	}

	/**
	 * Twips to pixels, e.g. 1440 twips at scale 1 give 96.
	 */
	public static int toPixels(int twips) {
		return Math.round(twips * pixelsPerInch() / 1440.0F);
	}

	/**
	 * A length in any unit, through its value in twips (unit 2).
	 */
	public static int toPixels(Distance distance) {
		return toPixels((int) distance.toUnit(2));
	}

	/**
	 * A length as a guide value: its pixels at the current scale.
	 */
	public static double convert(Distance distance) {
		return toPixels(distance);
	}

	public static int spacingToPixels(int twips) {
		return toPixels(twips);
	}

	public static int indentToPixels(int twips) {
		return toPixels(twips);
	}

	public static int fixedSpacingToPixels(int twips) {
		return toPixels(twips);
	}

	/**
	 * Auto line spacing is given in 240ths of a line: 360 gives 1.5.
	 */
	public static float toMultiplier(int lineSpacing) {
		return lineSpacing / 240.0F;
	}

	/**
	 * Text size in pixels for a font size in half points: 24 (12 pt) gives 16 at scale 1.
	 */
	public static int fontSizeFor(int halfPoints) {
		return Math.round(halfPoints * pixelsPerInch() / 144.0F);
	}

	public static float fromHalfPoints(int halfPoints) {
		return halfPoints / 2.0F;
	}

	public static int toHalfPoints(int points) {
		return points * 2;
	}

	/**
	 * EMUs to pixels, e.g. 914400 at scale 1 give 96.
	 */
	public static int decode(int emus) {
		return Math.round(emus * pixelsPerInch() / 914400.0F);
	}

	/**
	 * Pixels to EMUs at the current scale.
	 */
	public static int toDocUnits(int pixels) {
		return Math.round(pixels * 914400.0F / pixelsPerInch());
	}

	/**
	 * A number of pixels as a length in a Distance unit: twips (2) or EMUs (3).
	 */
	public static long of(int unit, long pixels) {
		return Math.round(Distance.of(Distance.EMUS, toDocUnits((int) pixels)).toUnit(unit));
	}

	/**
	 * An offset moved by a number of pixels, in the offset's own unit.
	 */
	public static long addOffset(Distance offset, long pixels) {
		return offset.getValue() + of(offset.getUnit(), pixels);
	}

	/**
	 * An angle in degrees brought into [0, 360).
	 */
	public static int normalizeAngle(int degrees) {
		return ((degrees % 360) + 360) % 360;
	}

	/**
	 * Each side of a rect in twips to pixels.
	 */
	public static void toPixelRect(Rect twips, Rect pixels) {
		pixels.set(toPixels(twips.left), toPixels(twips.top), toPixels(twips.right), toPixels(twips.bottom));
	}
}
