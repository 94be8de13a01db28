package com.lanrobex.drawing;

import android.graphics.Color;

/**
 * The properties of the character run at a position: the document's default run properties,
 * those of the paragraph's style chain, of the run's character style chain (key 0), and its own
 * (100 font, 104 italic, 105 bold, 106 underline, 107 size in half points, 108 color, 109 shading
 * fill, 112 vertical alignment, 113 underline color, 114 strike, 115 effect, 119 highlight,
 * 121-122 inline picture and its size, 126 special character, 127 small caps, 128 caps,
 * 131 deleted, 132 inserted, 138 properties before a format change, 139 floating object).
 */
public final class CharacterIndex {

	/** Position of the run's last character. */
	public int end;

	/** The resolved properties of the run. */
	public KeyedPropertyBag properties = new KeyedPropertyBag();

	public CharacterIndex() {
	}

	/**
	 * Reads the run that holds offset.
	 */
	public final void update(PartRegistry registry, TextSource source, int offset) {
		end = offset + source.countBefore(offset, PropertySetKind.spanProperties) - 1;
		WordPropertySet own = source.getRunAt(offset, PropertySetKind.spanProperties);
		WordPropertySet paragraph = source.getRunAt(offset, PropertySetKind.paragraphProperties);
		DocumentStyleTable styles = registry.getRootRels();
		KeyedPropertyBag result = new KeyedPropertyBag();
		if (styles.getTextFormat() != null)
			styles.getTextFormat().appendTo(result);
		ParagraphIndex.applyStyle(styles, paragraph != null ? paragraph.getInt(0, styles.getParagraphStyleIndex())
				: styles.getParagraphStyleIndex(), true, result);
		if (own != null) {
			ParagraphIndex.applyStyle(styles, own.getInt(0, -1), true, result);
			own.appendTo(result);
		}
		properties = result;
	}

	public final Property getProperty(int key) {
		return properties.getProperty(key);
	}

	public final boolean getBoolean(int key, boolean defaultValue) {
		return properties.getBool(key, defaultValue);
	}

	/** The run stands for an object: a picture, a floating object or a special character. */
	public final boolean isEmbedded() {
		return isLocked() || isVisible() || getBoolean(126, false);
	}

	/** The run is an inline picture (key 121). */
	public final boolean isPicture() {
		return isLocked();
	}

	public final boolean isLocked() {
		return properties.getProperty(121) != null;
	}

	/** The run anchors a floating object (key 139). */
	public final boolean isVisible() {
		return properties.getProperty(139) != null;
	}

	/** The run's format was changed with revision tracking on. */
	public final boolean hasFormatRevision() {
		return properties.getProperty(138) != null;
	}

	/** Object runs that the .doc reader marks with an object index (keys 134 and 135). */
	public final boolean hasShadowOrOutline() {
		return properties.getProperty(134) != null;
	}

	public final boolean hasOffsetFlag() {
		return properties.getProperty(135) != null;
	}

	public final int getFontIndex() {
		return properties.getInt(100, 0);
	}

	/** Size in half points. */
	public final int getFontSize() {
		return properties.getInt(107, 20);
	}

	/** Text color (ARGB); automatic color is black. */
	public final int getColor() {
		Property value = properties.getProperty(108);
		return value instanceof ColorProperty && !((ColorProperty) value).isAuto() ? ((ColorProperty) value).getColor()
				: Color.BLACK;
	}

	/** Highlight, else shading fill (ARGB); white when the run has neither. */
	public final int getBackgroundColor() {
		Property highlight = properties.getProperty(119);
		if (highlight instanceof SprmValue && ((SprmValue) highlight).getFlags() != 0)
			return ((SprmValue) highlight).getColor();
		Property fill = properties.getProperty(109);
		if (fill instanceof ColorProperty && !((ColorProperty) fill).isAuto())
			return ((ColorProperty) fill).getColor();
		return Color.WHITE;
	}

	public final boolean isBold() {
		return getBoolean(105, false);
	}

	public final boolean isItalic() {
		return getBoolean(104, false);
	}

	/** The strike kind (key 114: 1 single, 2 double), which TextStyle draws through the text. */
	public final int getUnderlineStyle() {
		return properties.getInt(114, 0);
	}

	public final boolean isStrike() {
		return properties.getInt(114, 0) == 1;
	}

	public final boolean isDoubleStrike() {
		return properties.getInt(114, 0) == 2;
	}

	/** Strike explicitly switched off. */
	public final boolean isStrikeDisabled() {
		return properties.getProperty(114) != null && properties.getInt(114, 0) == 0;
	}

	/** Effect key 115: 1 shadow, 2 emboss, 3 imprint, 4 outline, 5 outline with shadow. */
	public final boolean isShadow() {
		int effect = properties.getInt(115, 0);
		return effect == 1 || effect == 5;
	}

	public final boolean isEmboss() {
		return properties.getInt(115, 0) == 2;
	}

	public final boolean isOutline() {
		int effect = properties.getInt(115, 0);
		return effect == 4 || effect == 5;
	}

	public final boolean isSmallCaps() {
		return getBoolean(127, false);
	}

	public final boolean isAllCaps() {
		return getBoolean(128, false);
	}

	/** 0 baseline, 1 superscript, 2 subscript. */
	public final int getVerticalAlignment() {
		return properties.getInt(112, 0);
	}

	/** The underline kind (key 106), 0 when none. */
	public final int getIndent() {
		return properties.getInt(106, 0);
	}

	/** The underline color (ARGB); automatic is the text color. */
	public final int getSpacing() {
		Property value = properties.getProperty(113);
		return value instanceof ColorProperty && !((ColorProperty) value).isAuto() ? ((ColorProperty) value).getColor()
				: getColor();
	}
}
