/*
 * Three series grouping modes: percent stacked, stacked and standard.
 */
package com.lanrobex.drawing;

public enum  SeriesGrouping {

	PercentStacked,

	Stacked,

	Standard

}
