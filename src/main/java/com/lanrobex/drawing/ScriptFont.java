package com.lanrobex.drawing;

/**
 * A typeface of a theme's fonts, with the script it is for (a:font script, empty for the Latin,
 * East Asian and complex script ones).
 */
public final class ScriptFont {

	public String script;

	public String typeface;
}
