package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A SlideListWithText: the slides (or masters, or notes) of the document in order, and, for each,
 * the text records kept with the list (the outline text of its placeholders).
 */
public final class ColorMapping {

	/**
	 * An entry of the list.
	 */
	public static final class ColorMapPair extends com.lanrobex.drawing.ColorMapPair {

		final List<NotesColorMapEntry> texts = new ArrayList<NotesColorMapEntry>();
	}

	/**
	 * One text of an entry: its text header (atom, whose index is the text type).
	 */
	public static final class NotesColorMapEntry {

		public ColorRef atom;

		public ThemeColorRef text;
	}

	final List<ColorMapPair> pairs = new ArrayList<ColorMapPair>();

	public final ColorMapPair[] getPairs() {
		return pairs.toArray(new ColorMapPair[pairs.size()]);
	}

	public final ColorMapPair[] getEntries() {
		return getPairs();
	}

	/**
	 * The texts of the entry of that slide id (none for an unknown id).
	 */
	public final NotesColorMapEntry[] getNotesEntries(int slideId) {
		for (ColorMapPair pair : pairs) {
			if (pair.atom != null && pair.atom.getRefId() == slideId) {
				return pair.texts.toArray(new NotesColorMapEntry[pair.texts.size()]);
			}
		}
		return new NotesColorMapEntry[0];
	}
}
