package com.lanrobex.drawing;

/**
 * The size of a placeholder of a binary presentation.
 */
public enum PlaceholderSize {
	Full,
	Half,
	Quarter
}
