package com.lanrobex.drawing;

/**
 * Adds the styles and document defaults that every document needs and that the reader did not
 * give, each only when the style table has none of that name.
 */
final class StyleDefaults {

	/** Built-in style id for styles that are not among Word's built-in ones. */
	private static final int USER_STYLE_ID = 4094;

	private StyleDefaults() {
	}

	/** The document's default run and paragraph properties. */
	static void addBaseFormats(PartRegistry registry) {
		registry.getRootRels().ensureFormats(registry);
	}

	/** Normal, and the styles of plain text and of headings. */
	static void addBaseStyles(PartRegistry registry) {
		DocumentStyleTable styles = registry.getRootRels();
		if (styles.getParagraphStyleIndex() == -1 && styles.indexOf("Normal") == -1) {
			styles.addStyle(new NormalStyle());
		}
		addIfMissing(styles, new PlainTextStyle(USER_STYLE_ID, registry));
		addIfMissing(styles, new PlainTextCharStyle(USER_STYLE_ID, registry));
		addIfMissing(styles, new Heading1Style(USER_STYLE_ID));
	}

	/** "Normal Table" or "No List". */
	static void addNamedStyle(String name, PartRegistry registry) {
		if ("Normal Table".equals(name)) {
			addIfMissing(registry.getRootRels(), new NormalTableStyle());
		} else if ("No List".equals(name)) {
			addIfMissing(registry.getRootRels(), new NoListStyle());
		}
	}

	/** "Hyperlink". */
	static void addNamedLink(String name, PartRegistry registry) {
		if ("Hyperlink".equals(name)) {
			addIfMissing(registry.getRootRels(), new HyperlinkStyle(USER_STYLE_ID));
		}
	}

	private static void addIfMissing(DocumentStyleTable styles, Style style) {
		if (styles.indexOf(style.name) == -1) {
			styles.addStyle(style);
		}
	}
}
