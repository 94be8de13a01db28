package com.lanrobex.drawing;

public interface ThemeHolder
{
    /**
     * Gets the theme model.
     *
     * @return The current theme.
     */
    ThemeModel getTheme();
}
