/*
 * A single-method contract for objects that can be told to invalidate.
 */
package com.lanrobex.drawing;

public interface Invalidatable {

	void invalidate();
}
