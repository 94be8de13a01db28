package com.lanrobex.drawing;

/**
 * A text master style (TextMasterStyleAtom): the text type it is for (its record instance: 0 title,
 * 1 body, 2 notes, 4 other, 5 centred body, 6 centred title, 7 half body, 8 quarter body) and its
 * levels.
 */
public final class GuideRef {

	int type;

	GuideEntry[] entries = new GuideEntry[0];

	public final int getType() {
		return type;
	}

	public final short getCount() {
		return (short) entries.length;
	}

	public final int size() {
		return entries.length;
	}

	public final GuideEntry[] getEntries() {
		return entries;
	}
}
