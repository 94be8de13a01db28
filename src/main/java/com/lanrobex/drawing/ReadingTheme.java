/*
 * Three reading themes, in declaration order: NORMAL, GREEN and NIGHT.
 */
package com.lanrobex.drawing;

public enum ReadingTheme{

	NORMAL, GREEN, NIGHT
}
