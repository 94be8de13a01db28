package com.lanrobex.drawing;

/**
 * The properties of the paragraph at a position: the document's default paragraph properties,
 * those of its style and the styles that style is based on, those of its list level, and its own
 * (keys 0 style, 200-202 left, right and first-line indent, 203-204 spacing before and after,
 * 205-206 line spacing rule and value, 208 alignment, 209 list, 210 list level; lengths in twips).
 */
public final class ParagraphIndex {

	/** Index of the paragraph's list among the model's list property sets (key 209), -1 when none. */
	public int paraIndex = -1;

	/** The paragraph's level in its list (key 210), 0 when not given. */
	public int styleIndex;

	/** Position of the paragraph's last character, its paragraph mark. */
	public int end;

	/** The text the paragraph was read from. */
	public TextSource source;

	private PartRegistry registry;

	private KeyedPropertyBag properties = new KeyedPropertyBag();

	private final CharacterIndex markRun = new CharacterIndex();

	private int start;

	public ParagraphIndex() {
	}

	/**
	 * Reads the paragraph that holds offset.
	 */
	public final void update(PartRegistry registry, TextSource source, int offset) {
		this.registry = registry;
		this.source = source;
		start = offset;
		end = offset + source.countBefore(offset, PropertySetKind.paragraphProperties) - 1;
		WordPropertySet own = source.getRunAt(offset, PropertySetKind.paragraphProperties);
		DocumentStyleTable styles = registry.getRootRels();
		KeyedPropertyBag base = new KeyedPropertyBag();
		if (styles.getTableFormat() != null)
			styles.getTableFormat().appendTo(base);
		applyStyle(styles, own != null ? own.getInt(0, styles.getParagraphStyleIndex())
				: styles.getParagraphStyleIndex(), false, base);
		properties = base.copy();
		if (own != null)
			own.appendTo(properties);
		paraIndex = properties.getInt(209, -1);
		styleIndex = properties.getInt(210, 0);
		ListLevel level = getListLevel();
		if (level != null && level.getParagraphProperties() != null) {
			// The list level's indents come between the style's and the paragraph's own.
			properties = base;
			level.getParagraphProperties().appendTo(properties);
			if (own != null)
				own.appendTo(properties);
		}
	}

	/**
	 * Puts the properties of style index and the styles it is based on (base first) into result:
	 * their run properties when run is true, else their paragraph properties.
	 */
	static void applyStyle(DocumentStyleTable styles, int index, boolean run, KeyedPropertyBag result) {
		java.util.ArrayList chain = new java.util.ArrayList();
		// A style chain is short; the limit stops a chain that loops.
		while (index >= 0 && index < styles.getStyleCount() && chain.size() < 16) {
			Style style = styles.getStyleAt(index);
			if (style == null)
				break;
			chain.add(0, style);
			index = style.getBaseIndex();
		}
		for (int i = 0; i < chain.size(); i++) {
			Style style = (Style) chain.get(i);
			WordPropertySet props = run ? style.runProperties : style.paragraphProperties;
			if (props != null)
				props.appendTo(result);
		}
	}

	/** The resolved value of key, or null. */
	public final Property getProperty(int key) {
		return properties.getProperty(key);
	}

	/** Alignment: 0 left, 1 center, 2 right, 3 both, 4 distribute. */
	public final int getAlignment() {
		return properties.getInt(208, 0);
	}

	public final int getLeftIndent() {
		return properties.getInt(200, 0);
	}

	public final int getRightIndent() {
		return properties.getInt(201, 0);
	}

	public final int getFirstLineIndent() {
		return properties.getInt(202, 0);
	}

	public final int getSpacingBefore() {
		return properties.getInt(203, 0);
	}

	public final int getSpacingAfter() {
		return properties.getInt(204, 0);
	}

	/** 0 when the line spacing is a multiple of single spacing (in 240ths), else fixed twips. */
	public final int getLineSpacingRule() {
		return properties.getInt(205, 0);
	}

	public final int getLineSpacing() {
		return properties.getInt(206, 240);
	}

	/** The level of the paragraph's list, or null when the paragraph is not in a list. */
	public final ListLevel getListLevel() {
		if (paraIndex < 0)
			return null;
		WordPropertySet list = registry.getProperties(paraIndex);
		return list == null ? null : new ListLevel(registry, list, styleIndex);
	}

	/** The character properties of the paragraph mark. */
	public final CharacterIndex getCharacterRun() {
		markRun.update(registry, source, end >= start ? end : start);
		return markRun;
	}
}
