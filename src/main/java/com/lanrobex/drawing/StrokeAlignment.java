/*
 * Two stroke alignment modes, CENTER and INSET, as plain constants.
 */
package com.lanrobex.drawing;

public enum  StrokeAlignment
{
	CENTER,INSET
}
