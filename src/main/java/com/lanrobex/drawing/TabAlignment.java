/*
 * Four tab alignments: Left, Center, Right and Deceimal.
 */
package com.lanrobex.drawing;

public enum TabAlignment {
	Left,
	Center,
	Right,
	Deceimal
}
