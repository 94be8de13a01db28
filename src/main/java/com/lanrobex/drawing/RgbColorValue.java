package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class RgbColorValue extends ColorValue {
	
	int argb;
	private ColorModel model;

	@Override
	public final ColorValue copy() {
		// Each transform is copied, so the new color shares no transform objects with this one.
		List<ColorTransform> a1 = new ArrayList<>();
		ColorTransformList t = transforms;
		if (t != null)
			for (int i = 0; i < t.size(); ++i) {
				a1.add(t.get(i).copy());
			}
		return new RgbColorValue(argb, ColorTransformList.fromList(a1));
	}
	
	RgbColorValue(int argb, ColorTransformList transforms) {
		super(transforms);
		this.argb = argb;
	}

	RgbColorValue(ColorModel model, int argb) {
		this(argb, null);
	}

	@Override
	protected final int getBaseArgb() {
		return argb;
	}

	/**
	 * Transforms are not compared. Colors with equal base ARGB and model are equal even if their
	 * transforms differ.
	 */
	@Override
	public final boolean sameAs(Property other) {
		boolean b = false;
		if (RgbColorValue.class.isInstance(other) == true) {
			RgbColorValue c = (RgbColorValue) other;
			if (argb == c.argb && model == c.model)
				b = true;
		}
		return b;
	}

	@Override
	public String toString() {
		return "( 0x" + Integer.toHexString(argb) + " )";
	}
}
