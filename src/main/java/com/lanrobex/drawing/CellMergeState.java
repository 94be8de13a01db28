/*
 * Declares three constants, NONE, FIRSTMERGED and SUBMERGED, with ordinals 0 to 2.
 */
package com.lanrobex.drawing;

public enum CellMergeState {
	NONE,
	FIRSTMERGED,
	SUBMERGED,
}
