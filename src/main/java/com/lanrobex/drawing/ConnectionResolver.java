package com.lanrobex.drawing;

import java.util.Map;

/**
 * Builds the level styles (FramePropertySet) of a text master style of a binary presentation: each
 * level's paragraph properties with its run properties (220), taken from the level and, where it
 * sets nothing, from the master style of its kind of text.
 */
public final class ConnectionResolver {

	private final Map fonts;

	private final TextStyles scheme;

	public ConnectionResolver(Map fonts, TextStyles scheme) {
		this.fonts = fonts;
		this.scheme = scheme;
	}

	/**
	 * The level styles of own, a style of text type type; first, second and other are the master
	 * styles its levels fall back to (types 0 and 6 take first, 1, 5, 7 and 8 second, 4 other).
	 */
	public final FramePropertySet resolve(int type, GuideRef own, GuideRef first, GuideRef second, GuideRef other) {
		FramePropertySet levels = new FramePropertySet();
		if (own == null) {
			return levels;
		}
		TextPropertyBuilder paragraphs = new TextPropertyBuilder(fonts, scheme);
		CharacterPropertiesBuilder characters = new CharacterPropertiesBuilder(fonts, scheme);
		GuideEntry[] entries = own.getEntries();
		for (int i = 0; i < entries.length && i < FramePropertySet.LIST_IDS.length; i++) {
			RunPropertySet paragraph = paragraphs.buildTextProperties(i, type, entries[i].guideValue, first, second, other);
			ParagraphPropertySet run = characters.buildCharacterProperties(i, type, entries[i].properties, first, second, other);
			paragraph.put(220, StyleValue.of(run));
			levels.put(FramePropertySet.LIST_IDS[i], StyleValue.of(paragraph));
		}
		return levels;
	}
}
