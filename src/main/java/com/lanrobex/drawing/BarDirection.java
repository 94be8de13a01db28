/*
 * Two bar orientations, Bar and Column, as plain constants with no data.
 */
package com.lanrobex.drawing;

public enum  BarDirection {
	Bar,Column
}
