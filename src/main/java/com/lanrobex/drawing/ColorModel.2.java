package com.lanrobex.drawing;

/**
 * Declaration order fixes ordinal values, so reordering changes ordinal() and compareTo.
 */
public enum ColorModel {
	RgbColorModelPercentage, HslColor, RgbColorModelHex
}
