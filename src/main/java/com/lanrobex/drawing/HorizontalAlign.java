/*
 * Three horizontal alignment choices with no attached data.
 */
package com.lanrobex.drawing;

public enum HorizontalAlign
{
	center,
	left,
	right
}
