/*
 * Distinguishes fills of one color, two colors or preset colors.
 */
package com.lanrobex.drawing;

public enum FillColorType {
	OneColor,
	TwoColors,
	PresetColors;
}
