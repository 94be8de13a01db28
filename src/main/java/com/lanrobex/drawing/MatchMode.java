/*
 * Two-valued mode choice with no attached data.
 */
package com.lanrobex.drawing;

public enum MatchMode
{
	centered,
	match
}
