package com.lanrobex.drawing;

/**
 * Picks the first hyperlink field among the fields that it is shown.
 */
final class StyleMatcher {

	private WordPropertySet match;

	void accept(WordPropertySet field) {
		if (match == null && field.getString(700, "").trim().startsWith(DocumentStory.HYPERLINK_PREFIX)) {
			match = field;
		}
	}

	WordPropertySet getMatch() {
		return match;
	}
}
