/*
 * An iterator that can also report the index of its current element.
 */
package com.lanrobex.drawing;

import java.util.Iterator;

public interface IndexedIterator extends Iterator
{
	int currentIndex();
}
