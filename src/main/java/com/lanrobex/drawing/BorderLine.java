/*
 * Holds a border as a style code and ARGB color, draws it as a line on a Canvas and converts it to
 * a BorderSpec. Style codes 6, 7, 8, 9 and 22 select shared dash patterns. Other codes draw with
 * no path effect. SOLID and NONE are matched by identity, so only those exact instances get their
 * special drawing, conversion and string forms.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

public final class BorderLine {
	/** Default border, used where no border is set. */
	public final static BorderLine SOLID = new BorderLine(0xFF, Color.BLACK);

	/** No line border. */
	public final static BorderLine NONE = new BorderLine(0, Color.TRANSPARENT);

	/**
	 * Maps a style code to its dash effect. It is filled once in the static block. A code with no
	 * entry gives null, which clears the paint's effect and draws a solid line.
	 */
	private static final android.util.SparseArray dashEffects = new android.util.SparseArray();

	private final int style;

	private final int color;

	public BorderLine(final int style, final int color) {
		this.style = style;
		this.color = color;
	}

	static {
		dashEffects.put(6, new DashPathEffect(new float[] { 1, 1 }, 0));
		dashEffects.put(7, new DashPathEffect(new float[] { 4, 4 }, 0));
		dashEffects.put(8, new DashPathEffect(new float[] { 7, 2, 2, 2 }, 0));
		dashEffects.put(9, new DashPathEffect(new float[] { 6, 2, 2, 2,
				2, 2 }, 0));
		dashEffects.put(22, new DashPathEffect(new float[] { 4, 1 }, 0));
	}

	public final void drawLine(final Canvas canvas, final int x1,
			final int y1, final int x2, final int y2, final Paint paint) {
		if (this != NONE) {
			paint.setColor(color);
			// The caller's path effect is put back after drawing, but the color set above stays on
			// the paint.
			final PathEffect originalEffect = paint.getPathEffect();
			paint.setPathEffect((PathEffect) dashEffects.get(style));
			canvas.drawLine(x1, y1, x2, y2, paint);
			paint.setPathEffect(originalEffect);
		}
	}

	public final BorderSpec toPattern() {
		return this == SOLID ? BorderSpec.SOLID : this == NONE ? BorderSpec.NONE
				: BorderSpec.create(style, 4,
						ColorProperty.fromArgb(color));
	}

	@Override
	public final String toString() {
		return this == SOLID ? "null" : this == NONE ? "none" : String.format("[%02X,%08X]", style, color);
	}

	/**
	 * Compares values, so any border with style 0xFF and opaque black counts as default, not only
	 * SOLID. Table uses this to decide which border slots to inherit.
	 */
	public final boolean isDefault() {
		return style == 0xFF && color == 0xFF000000;
	}
}
