/*
 * Caps type values read from span property 116 by getCapsType.
 */
package com.lanrobex.drawing;

public enum AutoFitMode {
	None,
	Small,
	All,
}
