package com.lanrobex.drawing;

/**
 * A PlaceholderAtom: the placeholder's position (its index among the master's placeholders), type
 * and size.
 */
public final class PlaceholderInfo {

	final int position;

	final int placeholderType;

	final int size;

	PlaceholderInfo(int position, int placeholderType, int size) {
		this.position = position;
		this.placeholderType = placeholderType;
		this.size = size;
	}

	public final int getPosition() {
		return position;
	}

	public final int getPlaceholderType() {
		return placeholderType;
	}

	public final int getSize() {
		return size;
	}
}
