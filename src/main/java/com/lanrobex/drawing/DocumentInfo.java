package com.lanrobex.drawing;

/**
 * The DocumentAtom: slide and notes size (in master units, 576 to the inch), the zoom of the
 * server, the persist id of the notes master, the first slide number, the slide size type and
 * flags.
 */
public final class DocumentInfo {

	int width;

	int height;

	int notesWidth;

	int notesHeight;

	int zoomNumerator;

	int zoomDenominator;

	int notesMasterId;

	int firstSlideNumber = 1;

	int sizeType;

	boolean saveWithFonts;

	boolean omitTitlePlace;

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/**
	 * The notes page's width.
	 */
	public final int getLeftMargin() {
		return notesWidth;
	}

	/**
	 * The notes page's height.
	 */
	public final int getTopMargin() {
		return notesHeight;
	}

	public final int getSum() {
		return zoomNumerator;
	}

	public final int getCount() {
		return zoomDenominator;
	}

	public final int getNotesMasterId() {
		return notesMasterId;
	}

	public final int getFirstSlideNumber() {
		return firstSlideNumber;
	}

	public final int getOrientation() {
		return sizeType;
	}

	public final boolean isFlagOne() {
		return saveWithFonts;
	}

	public final boolean isFlagTwo() {
		return omitTitlePlace;
	}
}
