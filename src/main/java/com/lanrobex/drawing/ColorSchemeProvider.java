/*
 * Supplies a ColorScheme; MappedColorScheme asks it again on every lookup.
 */
package com.lanrobex.drawing;

public interface ColorSchemeProvider
{

	public abstract ColorScheme getScheme();
}
