package com.lanrobex.drawing;

/**
 * An int that a method hands back through its argument.
 */
final class IntHolder {

	int value;
}
