/*
 * Sets the GL current color from a solid fill, resolving its color against the scheme on every
 * apply.
 */
package com.lanrobex.drawing;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

final class SolidGlPainter implements GlPainter {

	private SolidFill fill;
	private ColorScheme color;

	private SolidGlPainter(SolidFill fill, ColorScheme color) {
		this.fill = fill;
		this.color = color;
	}

	SolidGlPainter(SolidFill fill, ColorScheme color, byte unused) {
		this(fill, color);
	}

	@Override
	public final void apply(GL10 gl) {
		int color = fill.getColor().resolve(this.color);
		// Channels scale from 0–255 to 0–1, e.g. 128 gives about 0.502; alpha is always 1.
		gl.glColor4f((float) Color.red(color) / 255F, (float) Color.green(color) / 255F, (float) Color.blue(color) / 255F, 1.0F);
	}

}
