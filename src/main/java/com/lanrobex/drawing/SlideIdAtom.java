package com.lanrobex.drawing;

/**
 * A SlidePersistAtom: the persist id of a slide, master or notes container and the slide id by
 * which other atoms refer to it.
 */
public final class SlideIdAtom {

	int persistId;

	int refId;

	int flags;

	int textCount;

	public final int getPersistId() {
		return persistId;
	}

	public final int getRefId() {
		return refId;
	}
}
