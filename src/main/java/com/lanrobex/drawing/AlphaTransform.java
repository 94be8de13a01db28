package com.lanrobex.drawing;

import android.graphics.Color;

/**
 * Sets the alpha of a color to a fraction of its own alpha, in thousandths of a percent: 100000
 * keeps it, 50000 halves it.
 */
public final class AlphaTransform extends ColorTransform {

	private final int alpha;

	public AlphaTransform(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public final ColorTransform copy() {
		return new AlphaTransform(alpha);
	}

	@Override
	public final int apply(int argb) {
		int a = (int) Math.round(Color.alpha(argb) * Math.max(0, Math.min(alpha, 100000)) / 100000.0);
		return (a << 24) | (argb & 0xFFFFFF);
	}
}
