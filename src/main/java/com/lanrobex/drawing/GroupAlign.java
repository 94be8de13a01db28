/*
 * Alignment choices for grouped content, with no attached data.
 */
package com.lanrobex.drawing;

public enum GroupAlign
{
	center,
	centerGroup,
	left,
	right
}
