package com.lanrobex.drawing;

/**
 * Makes sure the document has what lists need before the numbering edit adds one: the default
 * numbering style.
 */
final class NumberingSetup {

	void apply(DocumentModel model, DocumentStory story, int position) {
		if (model.styles.indexOf("No List") == -1) {
			StyleDefaults.addNamedStyle("No List", model);
		}
	}
}
