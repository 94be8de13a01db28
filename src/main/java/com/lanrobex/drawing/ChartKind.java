/*
 * Two chart kinds, Pie and Bar, as plain constants with no data.
 */
package com.lanrobex.drawing;

public enum  ChartKind
{
	Pie,

	Bar;
}
