package com.lanrobex.drawing;

/**
 * A text of a shape as a binary presentation stores it: its type, characters and the runs of
 * paragraph and character properties (StyleTextPropAtom).
 */
public final class ThemeColorRef {

	int textType;

	String text = "";

	final java.util.List<int[]> paragraphRuns = new java.util.ArrayList<int[]>();

	final java.util.List<TextProperties> paragraphProperties = new java.util.ArrayList<TextProperties>();

	final java.util.List<int[]> characterRuns = new java.util.ArrayList<int[]>();

	final java.util.List<TextProperties> characterProperties = new java.util.ArrayList<TextProperties>();

	public final int getTextType() {
		return textType;
	}

	public final String getText() {
		return text;
	}
}
