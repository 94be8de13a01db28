/*
 * Four bar grouping modes, each a plain constant with no attached data.
 */
package com.lanrobex.drawing;

public enum  BarGrouping {

	PercentStacked,

	Clustered,

	Standard,

	Stacked

}
