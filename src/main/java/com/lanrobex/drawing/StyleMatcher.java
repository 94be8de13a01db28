package com.lanrobex.drawing;

/**
 * Picks the first hyperlink field among the fields that it is shown.
 */
final class StyleMatcher {

	private ParagraphProps2 match;

	void accept(ParagraphProps2 field) {
		if (match == null && field.getString(700, "").trim().startsWith(DocumentStory.HYPERLINK_PREFIX)) {
			match = field;
		}
	}

	ParagraphProps2 getMatch() {
		return match;
	}
}
