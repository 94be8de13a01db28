package com.lanrobex.drawing;

/**
 * The first number of the slide numbering.
 */
public final class SlideNumberInfo {

	int firstNumber = 1;

	public final int getFirstNumber() {
		return firstNumber;
	}
}
