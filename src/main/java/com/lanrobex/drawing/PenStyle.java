package com.lanrobex.drawing;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * The line style of a metafile pen (the low four bits of its style), and the end cap and join
 * that the style's flags select.
 */
public enum PenStyle {
	PS_SOLID(0),
	PS_DASH(1),
	PS_DOT(2),
	PS_DASHDOT(3),
	PS_DASHDOTDOT(4),
	PS_NULL(5),
	PS_INSIDEFRAME(6),
	PS_USERSTYLE(7),
	PS_ALTERNATE(8);

	private static final int ENDCAP_SQUARE = 0x100;
	private static final int ENDCAP_FLAT = 0x200;
	private static final int JOIN_BEVEL = 0x1000;
	private static final int JOIN_MITER = 0x2000;

	private final int value;

	private PenStyle(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public static PenStyle styleOf(int style) {
		int low = style & 0xF;
		for (PenStyle penStyle : values()) {
			if (penStyle.value == low) {
				return penStyle;
			}
		}
		return PS_SOLID;
	}

	/**
	 * Round unless the style asks for a square or flat end.
	 */
	public static Paint.Cap capOf(int style) {
		if ((style & 0xF00) == ENDCAP_SQUARE) {
			return Paint.Cap.SQUARE;
		} else if ((style & 0xF00) == ENDCAP_FLAT) {
			return Paint.Cap.BUTT;
		}
		return Paint.Cap.ROUND;
	}

	/**
	 * Round unless the style asks for a bevel or miter join.
	 */
	public static Paint.Join joinOf(int style) {
		if ((style & 0xF000) == JOIN_BEVEL) {
			return Paint.Join.BEVEL;
		} else if ((style & 0xF000) == JOIN_MITER) {
			return Paint.Join.MITER;
		}
		return Paint.Join.ROUND;
	}

	/**
	 * The dashes of the style, or null for a solid line.
	 */
	public static PathEffect pathEffectOf(int style) {
		switch (styleOf(style)) {
		case PS_DASH:
			return new DashPathEffect(new float[] { 18, 6 }, 0);
		case PS_DOT:
		case PS_ALTERNATE:
			return new DashPathEffect(new float[] { 3, 3 }, 0);
		case PS_DASHDOT:
			return new DashPathEffect(new float[] { 9, 6, 3, 6 }, 0);
		case PS_DASHDOTDOT:
			return new DashPathEffect(new float[] { 9, 3, 3, 3, 3, 3 }, 0);
		default:
			return null;
		}
	}
}
