package com.lanrobex.drawing;

/**
 * The ARGB value of a theme color while its modifiers (tint, shade ...) are applied to it.
 */
final class ColorHolder {
	int argb;
}
