package com.lanrobex.drawing;

/**
 * The style context a VML shape's fill is built in: the theme (as DOM nodes) whose format scheme
 * gives the gradient stops of a theme gradient.
 */
public final class ShapeLayout {
	public ThemeNode theme;
}
