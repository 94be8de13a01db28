/*
 * Five constants with ordinals 0 to 4, Auto first and Value last.
 */
package com.lanrobex.drawing;

public enum SizeUnitType {
	Auto,
	Custom,
	Percentage,
	Position,
	Value,
}
