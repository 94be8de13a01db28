/*
 * Copies a paragraph's keepNext boolean, true or false, into key 222 of the owning paragraph
 * handler's property bag.
 */
package com.lanrobex.drawing;

final class KeepNextHandler extends ListenerHandlerBase implements BooleanListener {

	public KeepNextHandler(PreviousParagraphPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean value = ((Boolean)v.getValue()).booleanValue();
		((PreviousParagraphPropertiesHandler)owner.get()).properties.setProperty
												(222, 
												BoolValue.of(value));
	}

}
