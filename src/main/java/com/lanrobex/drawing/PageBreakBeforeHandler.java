/*
 * Stores a paragraph's pageBreakBefore boolean as a BoolValue under key 224 of the owning
 * paragraph handler's bag, false included.
 */
package com.lanrobex.drawing;

final class PageBreakBeforeHandler extends ListenerHandlerBase implements BooleanListener {

	public PageBreakBeforeHandler(PreviousParagraphPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((PreviousParagraphPropertiesHandler)owner.get()).properties.setProperty
												(224, 
												BoolValue.of(value));
	}

}
