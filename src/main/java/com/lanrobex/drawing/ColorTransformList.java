package com.lanrobex.drawing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The transforms of a color (alpha, shade, tint ...), in the order they apply.
 */
public final class ColorTransformList implements Serializable {

	private final ColorTransform[] transforms;

	private ColorTransformList(ColorTransform[] transforms) {
		this.transforms = transforms;
	}

	public static ColorTransformList of(ColorTransform... transforms) {
		return new ColorTransformList(transforms.clone());
	}

	/**
	 * The list's entries must be ColorTransform3s.
	 */
	public static ColorTransformList fromList(List transforms) {
		return new ColorTransformList((ColorTransform[]) transforms.toArray(new ColorTransform[transforms.size()]));
	}

	public final int size() {
		return transforms.length;
	}

	public final ColorTransform get(int index) {
		return transforms[index];
	}

	@Override
	public final String toString() {
		return Arrays.toString(transforms);
	}
}
