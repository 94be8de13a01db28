package com.lanrobex.drawing;

/**
 * Width and height as whole numbers.
 */
public interface Sized2 {
	int getWidth();
	int getHeight();
}
