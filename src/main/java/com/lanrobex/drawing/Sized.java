/*
 * Reports a length, the quantity prefix-sum trees add into offsets.
 */
package com.lanrobex.drawing;

public interface Sized {

	int length();

}
