package com.lanrobex.drawing;

/**
 * The NotesAtom of a notes page: the slide id of its slide, and what it takes from the notes
 * master.
 */
public final class NotesAtom extends SlideProperties {

	int slideId;

	/**
	 * The notes master's id (notes pages follow the notes master).
	 */
	public final int getMasterId() {
		return slideId;
	}
}
