package com.lanrobex.drawing;

import android.graphics.Typeface;

/**
 * Converts document units (EMUs, 1/7200 inch) into screen pixels at the current scale.
 */
public interface UnitConverter {

	void setScale(float scale);

	float getPixelsPerInchX();

	float getPixelsPerInchY();

	/**
	 * EMUs to pixels at the scaled density.
	 */
	float toPointsScaled(int emus);

	float toPointsFromLong(long emus);

	/**
	 * EMUs to pixels at the unscaled density.
	 */
	float toPointsFromBase(int emus);

	/**
	 * 1/7200 inch to pixels.
	 */
	float toPixelsFromPoints(int points);

	/**
	 * Pixels back to EMUs.
	 */
	int toEmus(float pixels);

	float toPointsFromPixels(int points);

	Typeface getTypeface(SymbolFont font);
}
