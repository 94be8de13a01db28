package com.lanrobex.drawing;

/**
 * The slides' entries of a presentation's slide list (name, theme, spacing and alignment defaults,
 * visibility) with their records of timing, builds and programmable tags.
 */
public final class SlideList {

	SlideListEntry[] entries = new SlideListEntry[0];

	public final SlideListEntry[] getEntries() {
		return entries;
	}
}
