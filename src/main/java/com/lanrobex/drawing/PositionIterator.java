/*
 * List iterator that can also report a position through offset.
 */
package com.lanrobex.drawing;

import java.util.ListIterator;

public interface PositionIterator extends ListIterator {
	int offset();
}
