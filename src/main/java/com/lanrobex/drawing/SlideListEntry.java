package com.lanrobex.drawing;

/**
 * One entry of a SlideList: its info and the records that only a slide show needs.
 */
public final class SlideListEntry {

	public SlideInfoAtom info;

	DisposableRecord timing;

	DisposableRecord build;

	DisposableRecord progBinary;

	DisposableRecord notesProg;

	public final DisposableRecord getTiming() {
		return timing;
	}

	public final DisposableRecord getBuild() {
		return build;
	}

	public final DisposableRecord getProgBinary() {
		return progBinary;
	}

	public final DisposableRecord getNotesProg() {
		return notesProg;
	}
}
