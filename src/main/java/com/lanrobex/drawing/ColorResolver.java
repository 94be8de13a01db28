package com.lanrobex.drawing;

public interface ColorResolver extends ThemeHolder
{
	public void putColor(String key, Color4 color);

	public Color4 resolveColor(String schemeId);
}
