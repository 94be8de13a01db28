/*
 * Turns a paragraph's bidi boolean into a BoolValue and stores it under key 220 in the owning
 * paragraph handler's property bag, for true and false alike.
 */
package com.lanrobex.drawing;

/**
 * Listens for the bidi flag of a paragraph.
 */
final class BidiHandler extends ListenerHandlerBase implements BooleanListener {

	public BidiHandler(PreviousParagraphPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue attr) {
		boolean booleanValue = ((Boolean)attr.getValue()).booleanValue();
		((PreviousParagraphPropertiesHandler)owner.get()).properties.setProperty
												(220, 
													BoolValue.of(booleanValue)
												);		
	}
}
