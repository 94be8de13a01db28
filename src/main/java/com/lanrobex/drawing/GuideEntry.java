package com.lanrobex.drawing;

/**
 * A level of a text master style: its character properties (properties) and paragraph properties
 * (guideValue).
 */
public final class GuideEntry extends StyleEntry {

	public GuideValue guideValue;
}
