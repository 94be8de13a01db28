/*
 * Three slide fractions, full, half and quarter, as plain constants.
 */
package com.lanrobex.drawing;

public enum SlideFraction {
	Full,
	Half,
	Quarter;
}
