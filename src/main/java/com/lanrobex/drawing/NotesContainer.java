package com.lanrobex.drawing;

/**
 * A notes page (or notes master) container: its atom, drawing and colour scheme.
 */
public final class NotesContainer extends ContainerContent {

	NotesAtom notesAtom = new NotesAtom();

	SlideDrawing drawing;

	TextStyles textStyles;

	public final NotesAtom getNotesAtom() {
		return notesAtom;
	}

	public final SlideDrawing getDrawing() {
		return drawing;
	}

	public final TextStyles getTextStyles() {
		return textStyles;
	}
}
