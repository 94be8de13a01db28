/*
 * Vertical position constants; Bar.getPos falls back to bot.
 */
package com.lanrobex.drawing;

public enum VerticalPos
{
	bot,
	top
}
