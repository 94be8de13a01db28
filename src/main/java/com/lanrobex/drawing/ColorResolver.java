/*
 * Theme-aware store that maps keys to colors and resolves scheme ids to colors.
 */
package com.lanrobex.drawing;

public interface ColorResolver extends ThemeHolder
{
	public void putColor(String key, ArgbColor color);

	public ArgbColor resolveColor(String schemeId);
}
