/*
 * Three vertical alignment choices with no attached data.
 */
package com.lanrobex.drawing;

public enum VerticalAlign
{
	bot,
	center,
	top
}
