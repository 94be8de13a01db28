package com.lanrobex.drawing;

/**
 * An on/off setting that may also be left unset.
 */
public enum TriState {
	UNSET,
	TRUE,
	FALSE
}
