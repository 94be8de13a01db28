/*
 * Collects gradient settings through chained setters, then build asks the subclass for an empty
 * GradientFill through create and copies every field onto it. The lists are handed over by
 * reference, so the builder and the built fill share them. copyFrom seeds a builder from an
 * existing fill by appending copies of its entries. Both build and copyFrom log when the color and
 * position counts differ or fall below two.
 */
package com.lanrobex.drawing;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class GradientBuilder {

	/**
	 * Raw lists: colors holds ColorValue entries and positions holds Float, paired by index, and
	 * copyFrom casts them on that basis.
	 */
	protected List colors = new ArrayList();

	protected List positions = new ArrayList();
	protected EnumProperty colorType;
	protected IntProperty focus;
	protected EnumProperty wrapMode;
	/**
	 * No setter exists here for the tile bounds or rotate; among these methods, only copyFrom
	 * fills them.
	 */
	protected Percentage leftTile;
	protected Percentage topTile;
	protected Percentage rightTile;
	protected Percentage bottomTile;
	protected Percentage opacity;
	protected BoolValue rotate;

	public final GradientBuilder addColor(ColorValue newEntry) {
		colors.add(newEntry);
		return this;
	}

	/**
	 * The position is boxed into a Float and pairs with the color at the same index.
	 */
	public final GradientBuilder addPosition(float newPosition) {
		positions.add(Float.valueOf(newPosition));
		return this;
	}

	public final GradientBuilder setColorType(EnumProperty colorType) {
		this.colorType = colorType;
		return this;
	}

	public final GradientBuilder setFocus(IntProperty focus) {
		this.focus = focus;
		return this;
	}

	public final GradientBuilder setWrapMode(EnumProperty wrapMode) {
		this.wrapMode = wrapMode;
		return this;
	}

	public final GradientBuilder setOpacity(Percentage opacity) {
		this.opacity = opacity;
		return this;
	}

	protected abstract GradientFill create();

	/**
	 * A mismatch is logged but never rejected: 3 colors with 2 positions logs both sizes, equal
	 * lists shorter than two log the entry count, and the fill is returned either way.
	 */
	public GradientFill build() {
		GradientFill instance = create();
		instance.colors = colors;
		instance.positions = positions;
		instance.focus = focus;
		instance.wrapMode = wrapMode;
		instance.leftTile = leftTile;
		instance.topTile = topTile;
		instance.rightTile = rightTile;
		instance.bottomTile = bottomTile;
		instance.opacity = opacity;
		instance.rotate = rotate;
		instance.colorType = colorType;

		if (instance.colors.size() != instance.positions.size()) {
			Logger.warning("Doc Reader: Gradient Different Size : Colors " + instance.colors.size() + " Positions " + instance.positions.size());
		} else if ((instance.colors.size() >= 2 && instance.positions.size() >= 2)) {
		} else {
			Logger.warning("Doc Reader: Gradient entry size : " + instance.colors.size());
		}
		return instance;
	}

	/**
	 * Entries are appended to the existing lists rather than replacing them, so on a builder that
	 * already holds entries the counts add up. A null origin does nothing, and each null field in
	 * the origin leaves the builder's value as it is.
	 */
	protected final void copyFrom(GradientFill origin) {
		if (origin != null) {
			if (origin.colors != null) {
				for (ColorValue newEntry : (List<ColorValue>) origin.colors) {
					addColor(newEntry.copy());
				}
			}
			if (origin.positions != null) {
				for (Float newPos : (List<Float>) origin.positions) {
					addPosition(newPos.floatValue());
				}
			}
			if (origin.focus != null) {
				focus = origin.focus.copy();
			}
			if (origin.wrapMode != null) {
				wrapMode = origin.wrapMode.copy();
			}
			if (origin.leftTile != null) {
				leftTile = origin.leftTile.copy();
			}
			if (origin.topTile != null) {
				topTile = origin.topTile.copy();
			}
			if (origin.rightTile != null) {
				rightTile = origin.rightTile.copy();
			}
			if (origin.bottomTile != null) {
				bottomTile = origin.bottomTile.copy();
			}
			if (origin.opacity != null) {
				opacity = origin.opacity.copy();
			}
			if (origin.rotate != null) {
				rotate = origin.rotate.copy();
			}
			if (origin.colorType != null) {
				colorType = origin.colorType.copy();
			}

			// Checks the builder's totals after appending and prints a stack trace along with each
			// log line.
			if (colors.size() != positions.size()) {
				Log.i("Doc Reader", "Gradient Different Size : Colors " + colors.size() + " Positions " + positions.size());
				new Throwable().printStackTrace();
			} else if ((colors.size() >= 2 && positions.size() >= 2)) {
			} else {
				Log.i("Doc Reader", "Gradient color size : " + colors.size() + "Gradient position size : " + positions.size());
				new Throwable().printStackTrace();
			}
		}
	}
}
