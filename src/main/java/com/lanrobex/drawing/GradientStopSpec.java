package com.lanrobex.drawing;

/**
 * A stop of a gradient fill (a:gs): its colour and its position in thousandths of a percent.
 */
public final class GradientStopSpec extends ColorSpec {

	public long position;
}
