/*
 * Style settings for a list of items: an alignment, a border flag, a layout, and per-item
 * paragraph styles looked up by position.
 */
package com.lanrobex.drawing;

import java.util.Iterator;
import java.util.List;

public final class ItemStyles {

	List items;
	EnumPropertyValue alignmentProp;
	public BooleanPropertyValue border;
	public ShapePropertySet layout;

	/**
	 * Falls back to Placement.Right when no alignment property was set.
	 */
	public final Placement getAlignment() {
		if (this.alignmentProp != null)
		{
			return (Placement) this.alignmentProp.getEnum();
		}
		return Placement.Right;
	}
	
	/**
	 * Linear search that returns the first entry with a matching index, or null when none matches
	 * or the list is unset.
	 */
	public final ParagraphPropertySet findItem(final int itemPos) {
		if (this.items != null) {
			for (final Iterator iterator = this.items.iterator(); iterator.hasNext();) {
				final IndexedEntry entry = (IndexedEntry) iterator.next();
				if (entry.index == itemPos) {
					return entry.value;
				}
			}
		}
		return null;
	}
	
}
