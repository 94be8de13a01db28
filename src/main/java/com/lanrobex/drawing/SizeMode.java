/*
 * Two size modes, Edge and Factor, as plain constants.
 */
package com.lanrobex.drawing;

public enum SizeMode {
	Edge,
	Factor
}
