/*
 * Gives the text and background colors for a reading theme. The three pairs are shared immutable
 * instances held as Android ARGB ints.
 */
package com.lanrobex.drawing;

import android.graphics.Color;

public final class ReadingThemeColors {

    private static final ReadingThemeColors DEFAULT_SCHEME = new ReadingThemeColors(Color.BLACK, Color.WHITE);
    private static final ReadingThemeColors NIGHT_SCHEME = new ReadingThemeColors(0xFF8D8D8D, 0xFF4F4F4F);
    private static final ReadingThemeColors GREEN_SCHEME = new ReadingThemeColors(0xFF24612C, 0xFFC6EFCD);

    private final int textColor;
    private final int backgroundColor;

    /**
     * GREEN and NIGHT have their own pairs; any other theme, including null, gets black text on
     * white.
     */
    public static ReadingThemeColors forTheme(ReadingTheme theme) {
        if (theme == ReadingTheme.GREEN) return GREEN_SCHEME;
        else if (theme == ReadingTheme.NIGHT) return NIGHT_SCHEME;
        else return DEFAULT_SCHEME;
    }

    private ReadingThemeColors(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public final int getTextColor() {
		return textColor;
	}

    public final int getBackgroundColor() {
        return backgroundColor;
    }

}
