/*
 * Splits an inline style string of semicolon-separated name:value entries into a key-to-text map
 * once, at construction. Getters expose selected entries and return the raw value text. Only
 * parseStyle writes the map, and getters return null for any key the string did not set. Values
 * are not converted, so a width comes back as written, such as "10pt".
 */
package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

public final class VmlStyle {
	/**
	 * Keyed by the untrimmed text before the first colon. Holds the 56 seeded keys plus every key
	 * found in the style, including keys that no getter reads.
	 */
	private Map<String, String> properties;

	public VmlStyle(final String style) {
		this.parseStyle(style);
	}

	/**
	 * An entry with no text after a ":" is skipped; an empty style string has one such entry,
	 * and a null style throws at the first split. Keys and
	 * values are not trimmed, so "width: 10pt" stores " 10pt" and " width:10pt" is stored under "
	 * width". Only the text between the first and second colon is kept.
	 */
	private void parseStyle(final String style) {
		final String[] entries = style.split(";");
		// The loop below seeds exactly 56 entries by a fixed bound. Adding or removing a name here
		// must change that bound too, or the loop throws or leaves names unseeded.
		final String[] knownKeys = { "flip", "rotation", "left", "top", "width", "height", "margin-top", "margin-bottom", "margin-left", "margin-right", "position", "visibility", "mso-position-horizontal", "mso-position-horizontal-relative",
				"mso-position-vertical", "mso-position-vertical-relative", "mso-wrap-distance-top", "mso-wrap-distance-bottom", "mso-wrap-distance-left", "mso-wrap-distance-right", "mso-wrap-edited", "mso-wrap-style", "z-index", "direction",
				"layout-flow", "mso-direction-alt", "mso-fit-shape-to-text", "mso-fit-text-to-shape", "mso-layout-flow-alt", "mso-next-textbox", "mso-rotate", "mso-text-scale", "mso-text-shadow", "font", "font-family", "font-size",
				"font-style", "font-variant", "font-weight", "text-decoration", "v-rotate-letters", "v-same-letter-heights", "v-text-align", "v-text-kern", "v-text-reverse", "v-text-spacing-mode", "v-text-spacing", "v-text-anchor",
				"rotat-eletters", "same-letter-heights", "text-align", "text-kern", "text-reverse", "text-spacing-mode", "text-spacing", "text-anchor" };
		this.properties = new HashMap<String, String>();
		for (int i = 0; i < 56; ++i) {
			// Seeded values are null, so a getter returns null the same way whether its key was
			// seeded or simply absent.
			this.properties.put(knownKeys[i], null);
		}
		for (int j = 0; j < entries.length; ++j) {
			final String[] pair = entries[j].split(":");
			if (pair.length > 1) {
				// A key that appears twice keeps the later value; for example, "top:1pt;top:2pt"
				// yields "2pt".
				this.properties.put(pair[0], pair[1]);
			}
		}
	}

	public final String getFlip() {
		return this.properties.get("flip");
	}

	public final String getRotation() {
		return this.properties.get("rotation");
	}

	public final String getLeft() {
		return this.properties.get("left");
	}

	public final String getTop() {
		return this.properties.get("top");
	}

	public final String getWidth() {
		return this.properties.get("width");
	}

	public final String getHeight() {
		return this.properties.get("height");
	}

	public final String getMarginTop() {
		return this.properties.get("margin-top");
	}

	public final String getMarginLeft() {
		return this.properties.get("margin-left");
	}

	public final String getMsoPositionHorizontal() {
		return this.properties.get("mso-position-horizontal");
	}

	public final String getMsoPositionHorizontalRelative() {
		return this.properties.get("mso-position-horizontal-relative");
	}

	public final String getMsoPositionVertical() {
		return this.properties.get("mso-position-vertical");
	}

	public final String getMsoPositionVerticalRelative() {
		return this.properties.get("mso-position-vertical-relative");
	}

	public final String getMsoWrapDistanceTop() {
		return this.properties.get("mso-wrap-distance-top");
	}

	public final String getMsoWrapDistanceBottom() {
		return this.properties.get("mso-wrap-distance-bottom");
	}

	public final String getMsoWrapDistanceLeft() {
		return this.properties.get("mso-wrap-distance-left");
	}

	public final String getMsoWrapDistanceRight() {
		return this.properties.get("mso-wrap-distance-right");
	}

	public final String getZIndex() {
		return this.properties.get("z-index");
	}
}
