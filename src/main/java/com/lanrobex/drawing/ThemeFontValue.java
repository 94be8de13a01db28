package com.lanrobex.drawing;

/**
 * A font reference (an index in the font table) that comes from the theme: slot says which of
 * the theme's fonts (major or minor, and for which script) it stands for.
 */
public final class ThemeFontValue extends IntProperty {

	private final int slot;

	public ThemeFontValue(int fontIndex, int slot) {
		super(fontIndex);
		this.slot = slot;
	}

	public int getSlot() {
		return slot;
	}

	@Override
	public ThemeFontValue copy() {
		return this;
	}
}
