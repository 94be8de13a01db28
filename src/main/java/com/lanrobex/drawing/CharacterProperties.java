/*
 * Holds the character formatting of one text run as a map from PropertyKey to int values. load
 * copies the formatting out of a TextStyle, and toRunProperties writes it into a new
 * KeyedPropertyBag under fixed numeric ids. Only keys present in the map are written, so a caller
 * can remove a key with removeProperty to leave that id unset. Equality and hash follow the map
 * contents, so two instances loaded with the same values compare equal.
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

public final class CharacterProperties {

	/**
	 * The getters cast each value to Integer, so every stored value must be one.
	 */
	private final Map properties = new HashMap();

	private static int booleanToInt(boolean value) {
		return value ? 1 : 0;
	}

	public final boolean hasProperty(PropertyKey key) {
		return properties.containsKey(key);
	}

	public final void removeProperty(PropertyKey key) {
		properties.remove(key);
	}

	// get

	public final int getIntProperty(PropertyKey key) {
		// A missing key gives null, and unboxing it throws NullPointerException, so callers check
		// hasProperty first, as toRunProperties does.
		return (Integer) properties.get(key);
	}

	public final boolean isPositive(PropertyKey key) {
		// True only for values above zero; booleanToInt stores 1 or 0, so this reads back the
		// flags that load wrote.
		return (Integer) properties.get(key) > 0;
	}

	// load

	public final void load(TextStyle run) {
		// size and font
		int size = Math.round(Units.fromHalfPoints(run.getFontSize()));
		// The size is converted from half points and rounded to an int before it is stored;
		// toRunProperties converts it back with Units.toHalfPoints.
		properties.put(PropertyKey.FONT_SIZE, size);
		properties.put(PropertyKey.FONT_ID, run.getFontIndex());

		// bold and italic
		properties.put(PropertyKey.BOLD, booleanToInt(run.isBold()));
		properties.put(PropertyKey.ITALIC, booleanToInt(run.isItalic()));

		// underline
		properties.put(PropertyKey.UNDERLINE_TYPE, run.getIndent());
		// UNDERLINE_TYPE and UNDERLINE_COLOR are filled from the run's getIndent and getSpacing,
		// and STRIKETHROUGH below from getUnderlineStyle; they are written back under ids 106, 113
		// and 114.
		properties.put(PropertyKey.UNDERLINE_COLOR, run.getSpacing());

		// baseline
		int pos;
		// Superscript is checked first, so a run flagged both ways is stored as 1, not 2.
		if (run.isSuperscript()) {
			pos = 1;
		} else if (run.isSubscript()) {
			pos = 2;
		} else {
			pos = 0;
		}
		properties.put(PropertyKey.BASELINE, pos);

		// color
		properties.put(PropertyKey.TEXT_COLOR, run.getColor());
		properties.put(PropertyKey.BACK_COLOR, run.getBackgroundColor());

		// strikethrough
		properties.put(PropertyKey.STRIKETHROUGH, run.getUnderlineStyle());

		// caps
		properties.put(PropertyKey.SMALL_CAPS, booleanToInt(run.isSmallCaps()));
		properties.put(PropertyKey.ALL_CAPS, booleanToInt(run.isCaps()));

		// decoration
		int decoration;
		// Only one decoration is kept, and outline (4) wins over emboss (2).
		if (run.isOutline()) {
			decoration = 4;
		} else if (run.isEmboss()) {
			decoration = 2;
		} else {
			decoration = 0;
		}
		properties.put(PropertyKey.TEXT_DECORATION, decoration);
	}

	public final KeyedPropertyBag toRunProperties() {
		// Builds a new bag each call; a key that was never loaded or was removed leaves its id
		// unset rather than writing a default.
		KeyedPropertyBag run = new KeyedPropertyBag();

		// font size and font
		if (hasProperty(PropertyKey.FONT_SIZE)) {
			int size = getIntProperty(PropertyKey.FONT_SIZE);
			run.setProperty(107,
					IntProperty.valueOf(Units.toHalfPoints(size)));
		}
		if (hasProperty(PropertyKey.FONT_ID)) {
			int fontId = getIntProperty(PropertyKey.FONT_ID);
			run.setProperty(100, IntProperty.valueOf(fontId));
		}

		// bold and italic
		if (hasProperty(PropertyKey.BOLD)) {
			// Flags become BoolValue through isPositive, so any stored value above zero counts as
			// true.
			run.setProperty(105, BoolValue.of(isPositive(PropertyKey.BOLD)));
		}
		if (hasProperty(PropertyKey.ITALIC)) {
			run.setProperty(104, BoolValue.of(isPositive(PropertyKey.ITALIC)));
		}

		// baseline
		if (hasProperty(PropertyKey.BASELINE)) {
			int pos = getIntProperty(PropertyKey.BASELINE);
			run.setProperty(112, IntProperty.valueOf(pos));
		}

		// color
		if (hasProperty(PropertyKey.TEXT_COLOR)) {
			int color = getIntProperty(PropertyKey.TEXT_COLOR);
			// 0xFEFFFFFF becomes ColorProperty.AUTO rather than a literal color; background and
			// underline colors follow the same rule.
			run.setProperty(108,
					color == 0xFEFFFFFF ? ColorProperty.AUTO
							: ColorProperty.of(color));
		}
		if (hasProperty(PropertyKey.BACK_COLOR)) {
			int color = getIntProperty(PropertyKey.BACK_COLOR);
			run.setProperty(109,
					color == 0xFEFFFFFF ? ColorProperty.AUTO
							: ColorProperty.of(color));
			// Whenever a background color is written, id 111 is also set to 1.
			run.setProperty(111, IntProperty.valueOf(1));
		}

		// strikethrough
		if (hasProperty(PropertyKey.STRIKETHROUGH)) {
			int style = getIntProperty(PropertyKey.STRIKETHROUGH);
			run.setProperty(114, IntProperty.valueOf(style));
		}

		// caps
		if (hasProperty(PropertyKey.SMALL_CAPS)) {
			run.setProperty(127, BoolValue.of(isPositive(PropertyKey.SMALL_CAPS)));
		}
		if (hasProperty(PropertyKey.ALL_CAPS)) {
			run.setProperty(128,
					BoolValue.of(isPositive(PropertyKey.ALL_CAPS)));
		}

		// decoration
		if (hasProperty(PropertyKey.TEXT_DECORATION)) {
			int decoration = getIntProperty(PropertyKey.TEXT_DECORATION);
			run.setProperty(115, IntProperty.valueOf(decoration));
		}

		// underline
		if (hasProperty(PropertyKey.UNDERLINE_TYPE)) {
			int style = getIntProperty(PropertyKey.UNDERLINE_TYPE);
			run.setProperty(106, IntProperty.valueOf(style));
			// The underline color is written only together with an underline type; a color without
			// a type is dropped.
			if (hasProperty(PropertyKey.UNDERLINE_COLOR)) {
				int color = getIntProperty(PropertyKey.UNDERLINE_COLOR);
				run.setProperty(113,
						color == 0xFEFFFFFF ? ColorProperty.AUTO
								: ColorProperty.of(color));
			}
		}
		return run;
	}

	// utils

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on the map contents, matching equals below.
		result = prime * result
				+ (properties == null ? 0 : properties.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class; since the class is final this is the same as an
		// instanceof check.
		if (getClass() != obj.getClass())
			return false;
		CharacterProperties other = (CharacterProperties) obj;
		if (properties == null) {
			if (other.properties != null)
				return false;
		} else if (!properties.equals(other.properties))
			return false;
		return true;
	}

}
