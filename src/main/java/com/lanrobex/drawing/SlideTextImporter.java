package com.lanrobex.drawing;

import java.util.Map;

/**
 * Puts the text of a binary presentation's shape into the shape's story: the characters (paragraphs
 * end with "\n"), each paragraph's properties at its "\n" and each run's properties at its last
 * character, built from the text's own runs and the master's text styles of its text type.
 */
public final class SlideTextImporter {

	private final int slideId;

	private final int sheetIndex;

	private final Map fonts;

	public ColorMapping colorMapping;

	public TextStyles textStyles;

	public GuideRef[] guides;

	public GuideRef centerGuide;

	public GuideRef layoutGuide;

	public HeaderFooter headerFooter;

	/**
	 * The text to put, when it is not in the shape's own text box.
	 */
	public ThemeColorRef themeColorRef;

	public TextBuffer text;

	public PositionalList spanProperties;

	public PositionalList paragraphProperties;

	public SlideTextImporter(int slideId, int sheetIndex, Map fonts) {
		this.slideId = slideId;
		this.sheetIndex = sheetIndex;
		this.fonts = fonts;
	}

	private GuideRef guide(int type) {
		if (guides != null) {
			for (GuideRef guide : guides) {
				if (guide != null && guide.getType() == type) {
					return guide;
				}
			}
		}
		return type == 2 ? layoutGuide : null;
	}

	/**
	 * Puts the text of ref (or themeColorRef) into text, spanProperties and paragraphProperties.
	 */
	public final void render(ConnectionRef ref, boolean placeholder) {
		ThemeColorRef source = themeColorRef != null ? themeColorRef : ref == null ? null : ref.text;
		if (source == null && ref != null && ref.connectionSite != null && colorMapping != null) {
			ColorMapping.NotesColorMapEntry[] entries = colorMapping.getNotesEntries(slideId);
			int index = ref.connectionSite.getIndex();
			if (index >= 0 && index < entries.length) {
				source = entries[index].text;
			}
		}
		themeColorRef = null;
		if (source == null || text == null) {
			return;
		}
		int type = source.getTextType();
		GuideRef title = guide(0);
		GuideRef body = guide(1);
		GuideRef other = guide(4) != null ? guide(4) : centerGuide;
		TextPropertyBuilder paragraphs = new TextPropertyBuilder(fonts, textStyles);
		CharacterPropertiesBuilder characters = new CharacterPropertiesBuilder(fonts, textStyles);
		String chars = source.getText().replace('\r', '\n');
		if (!chars.endsWith("\n")) {
			chars = chars + "\n";
		}
		text.append(chars);
		int[] levels = new int[chars.length()];
		int position = 0;
		for (int i = 0; i < source.paragraphRuns.size() && position < chars.length(); i++) {
			int[] run = source.paragraphRuns.get(i);
			int end = Math.min(chars.length(), position + run[0]);
			TextProperties properties = source.paragraphProperties.get(i);
			for (int p = position; p < end; p++) {
				levels[p] = run[1];
				if (chars.charAt(p) == '\n') {
					paragraphProperties.insert(paragraphs.buildTextProperties(run[1], type, properties, title, body, other), p);
				}
			}
			position = end;
		}
		for (int p = position; p < chars.length(); p++) {
			if (chars.charAt(p) == '\n') {
				paragraphProperties.insert(paragraphs.buildTextProperties(0, type, null, title, body, other), p);
			}
		}
		position = 0;
		for (int i = 0; i < source.characterRuns.size() && position < chars.length(); i++) {
			int end = Math.min(chars.length(), position + source.characterRuns.get(i)[0]);
			if (end > position) {
				spanProperties.insert(characters.buildCharacterProperties(levels[end - 1], type, source.characterProperties.get(i),
						title, body, other), end - 1);
			}
			position = end;
		}
		if (position < chars.length()) {
			spanProperties.insert(characters.buildCharacterProperties(levels[chars.length() - 1], type, new TextProperties(), title, body,
					other), chars.length() - 1);
		}
	}
}
