/*
 * Three alignment choices: Center, Left and Right.
 */
package com.lanrobex.drawing;

public enum Alignment {
	
	Center,
	Left,
	Right
	
}
