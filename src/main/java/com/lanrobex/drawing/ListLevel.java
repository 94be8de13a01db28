package com.lanrobex.drawing;

/**
 * One level of a list: the list property set (a StyleDef: 800 the list definition it is based on,
 * 805-813 the nine levels) read at a level. A level set holds 900 start value, 902 number format,
 * 907 level text, 909 paragraph and 910 run properties (NestedPropertyValue).
 */
public final class ListLevel {

	/** Label size when neither the level nor the document gives one: 10 pt. */
	private static final int DEFAULT_SIZE = 20;

	/** The properties of this level (an empty set when the list does not define it). */
	public final WordPropertySet levelProperties;

	private final PartRegistry registry;

	private final WordPropertySet list;

	ListLevel(PartRegistry registry, WordPropertySet list, int level) {
		this.registry = registry;
		this.list = list;
		WordPropertySet props = getLevel(level);
		levelProperties = props != null ? props : new KeyedPropertyBag();
	}

	/**
	 * The properties of level i, from the list or else from the list definition it is based on;
	 * null when neither defines it.
	 */
	public final WordPropertySet getLevel(int i) {
		if (i < 0 || i >= SpanKeys.keys.length)
			return null;
		Property value = list.getProperty(SpanKeys.keys[i]);
		if (!(value instanceof NestedPropertyValue)) {
			int base = list.getInt(800, -1);
			WordPropertySet definition = base >= 0 && list.getProperty(800) != null ? registry.getProperties(base) : null;
			value = definition != null && definition != list ? definition.getProperty(SpanKeys.keys[i]) : null;
		}
		return value instanceof NestedPropertyValue ? ((NestedPropertyValue) value).getValue() : null;
	}

	/**
	 * The value of key in a level's properties, or its default: start 1 (900), number format
	 * decimal (902); null for other keys.
	 */
	public static Property lookup(WordPropertySet level, int key) {
		Property value = level != null ? level.getProperty(key) : null;
		if (value == null) {
			if (key == 900)
				value = IntProperty.valueOf(1);
			else if (key == 902)
				value = IntProperty.valueOf(0);
		}
		return value;
	}

	/** The number format of this level (0 decimal ... 23 bullet). */
	public final int getNumberFormat() {
		return ((IntProperty) lookup(levelProperties, 902)).getValue();
	}

	/** The paragraph properties the level gives, or null. */
	public final WordPropertySet getParagraphProperties() {
		Property value = levelProperties.getProperty(909);
		return value instanceof NestedPropertyValue ? ((NestedPropertyValue) value).getValue() : null;
	}

	private WordPropertySet getRunProperties() {
		Property value = levelProperties.getProperty(910);
		return value instanceof NestedPropertyValue ? ((NestedPropertyValue) value).getValue() : null;
	}

	/**
	 * A run property of the label: the level's, else the document's default; the size defaults to
	 * 10 pt.
	 */
	public final Property getProperty(int key) {
		WordPropertySet run = getRunProperties();
		Property value = run != null ? run.getProperty(key) : null;
		WordPropertySet defaults = registry.getRootRels().getTextFormat();
		if (value == null && defaults != null)
			value = defaults.getProperty(key);
		if (value == null && key == 107)
			value = IntProperty.valueOf(DEFAULT_SIZE);
		return value;
	}

	/** The name of the font the label is drawn in (the bullet's font), or null. */
	public final String getPicture() {
		WordPropertySet run = getRunProperties();
		int font = run != null ? run.getInt(100, -1) : -1;
		return font >= 0 ? registry.getName(font) : null;
	}
}
