package com.lanrobex.drawing;

import android.graphics.Typeface;

/**
 * Implementors can provide android typeface from name and manage resource held by typeface.
 */
public interface FontProvider {

	/**
	 * Returns the typeface for the given font name.
	 * 
	 * @param fontName
	 *            the name of the font
	 */
    Typeface loadTypeface(String fontName);

    void release();
}
