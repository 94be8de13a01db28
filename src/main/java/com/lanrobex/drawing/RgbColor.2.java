package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class RgbColor extends ColorValue {
	
	private int argb;
	private ColorModel model;

	@Override
	public final ColorValue copy() {
		// Each transform is copied, so the new color shares no transform objects with this one.
		List<ColorTransform3> a1 = new ArrayList<>();
		ColorTransformList t = transforms;
		if (t != null)
			for (int i = 0; i < t.size(); ++i) {
				a1.add(((ColorTransform3) t.get(i)).copy());
			}
		return new RgbColor(argb, ColorTransformList.fromList(a1));
	}
	
	RgbColor(int argb, ColorTransformList transforms) {
		super(transforms);
		this.argb = argb;
	}

	RgbColor(ColorModel model, int argb) {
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
	public final boolean isEqualTo(Property other) {
		boolean b = false;
		if (RgbColor.class.isInstance(other) == true) {
			RgbColor c = (RgbColor) other;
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
