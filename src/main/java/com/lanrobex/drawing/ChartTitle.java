package com.lanrobex.drawing;

/**
 * The title of a chart (c:title): its text and the text properties it is drawn with (null for the
 * chart's defaults).
 */
public final class ChartTitle {

	public String text;

	public ParagraphPropertySet properties;
}
