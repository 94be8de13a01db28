/*
 * Copies its fields into a new ItemStyles on each build, sharing the item list and property
 * objects by reference rather than copying them.
 */
package com.lanrobex.drawing;

import java.util.List;

public final class ItemStylesBuilder {

	public List items;
	public EnumPropertyValue alignmentProp;
	private BooleanPropertyValue border;
	public ShapePropertySet layout;
	
	public final ItemStyles build() {
		final ItemStyles itemStyles = new ItemStyles();
		itemStyles.alignmentProp = this.alignmentProp;
		itemStyles.items = this.items;
		itemStyles.layout = this.layout;
		itemStyles.border = this.border;
		return itemStyles;
	}	
	
}
