package com.lanrobex.drawing;

/**
 * Tells whether the character at a position is an object of its own (a picture, a floating
 * object or an embedded object placeholder) rather than text: typing next to it does not take on
 * its run's properties.
 */
final class ParagraphLocator {

	private boolean boundary;

	void locate(DocumentModel model, DocumentStory story, int position) {
		if (position < 0 || position >= story.getTotalLength()) {
			boundary = false;
			return;
		}
		char c = story.getText(position, 1).charAt(0);
		WordPropertySet run = story.getRunAt(position, PropertySetKind.spanProperties);
		boundary = (c >= '\uE000' && c <= '\uF8FF') || run.getInt(121, -1) != -1
				|| run.getInt(139, -1) != -1;
	}

	boolean isBoundary() {
		return boundary;
	}
}
