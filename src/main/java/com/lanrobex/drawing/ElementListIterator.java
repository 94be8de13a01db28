/*
 * A list iterator type that adds no members beyond those of ListIterator.
 */
package com.lanrobex.drawing;

import java.util.ListIterator;

public interface ElementListIterator extends ListIterator
{
}
