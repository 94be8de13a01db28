package com.lanrobex.drawing;

/**
 * The document position where the current touch gesture of a WordEditView began;
 * Integer.MIN_VALUE (0x80000000) while there is none.
 */
final class TouchAnchor {

	int position = Integer.MIN_VALUE;

	final WordEditView view;

	TouchAnchor(WordEditView view) {
		this.view = view;
	}
}
