/*
 * Two script placement choices with no attached data.
 */
package com.lanrobex.drawing;

public enum ScriptPlacement
{
	subSup,
	undOvr
}
