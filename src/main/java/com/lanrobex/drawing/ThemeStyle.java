package com.lanrobex.drawing;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts of the slides' placeholders as the slide list keeps them, by slide id and text index.
 */
public final class ThemeStyle {

	final Map<Long, ThemeColorRef> texts = new HashMap<Long, ThemeColorRef>();

	/**
	 * The text of that index of the slide with that id, or null.
	 */
	public final ThemeColorRef resolve(int index, int slideId) {
		return texts.get(((long) slideId << 32) | (index & 0xFFFFFFFFL));
	}
}
