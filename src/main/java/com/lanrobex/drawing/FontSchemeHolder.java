/*
 * Theme holder that also accepts line styles.
 */
package com.lanrobex.drawing;

public interface FontSchemeHolder extends ThemeHolder
{
	void addLineStyle(LineStyle lineStyle);
}
