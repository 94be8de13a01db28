package com.lanrobex.drawing;

/**
 * The SlideAtom of a slide or master: its layout, the slide id of its master (or layout) and of
 * its notes, and what it takes from the master.
 */
public final class SlideAtom extends SlideProperties {

	int masterId;

	int notesRefId;

	public final int getMasterId() {
		return masterId;
	}

	public final int getNotesRefId() {
		return notesRefId;
	}
}
