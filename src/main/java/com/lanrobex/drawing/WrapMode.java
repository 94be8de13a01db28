/*
 * Three wrap modes, clamp, mirror and repeat, as plain constants.
 */
package com.lanrobex.drawing;

public enum WrapMode {
	Clamp,
	Mirror,
	Repeat;

	private WrapMode() {
	}
}
