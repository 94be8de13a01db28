package com.lanrobex.drawing;

import java.util.Locale;

/**
 * The theme and style context that presentation and chart properties are resolved against: the
 * indexed values, styles, elements and fills of the theme, and its major and minor fonts.
 */
public interface PropertyContext {

	PropertyValue getValue(int index);

	StyleProperties getStyle(int index);

	StylePropertySet getElement(int index);

	Fill getFill(int index);

	StyleProperties getMinorFont(Locale locale, ScriptType script);

	StyleProperties getMajorFont(Locale locale, ScriptType script);
}
