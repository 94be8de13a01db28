/*
 * Values of span property 132; None is returned when it is absent.
 */
package com.lanrobex.drawing;

public enum TextBreakKind {
	None,
	EmptyText,
	Br,
}
