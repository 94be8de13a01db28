package com.lanrobex.drawing;

/**
 * The info of a slide list entry: name, theme, line spacing rule, default alignment, hidden and
 * custom flags.
 */
public final class SlideInfoAtom {

	String name = "";

	int themeId;

	short spacingRule;

	short alignment;

	boolean hidden;

	boolean custom;

	public final String getName() {
		return name;
	}

	public final int getThemeId() {
		return themeId;
	}

	public final short getSpacingRule() {
		return spacingRule;
	}

	public final short getAlignment() {
		return alignment;
	}

	public final boolean isHidden() {
		return hidden;
	}

	public final boolean isCustom() {
		return custom;
	}
}
