package com.lanrobex.drawing;

import java.util.ListIterator;

/**
 * Iterator for positional list.
 */
public interface PositionalListIterator extends ListIterator
{
}
