/*
 * Takes the parsed boolean for bidiVisual and stores it under key 1017 in the owning
 * TablePropsHandler's property bag.
 */
package com.lanrobex.drawing;

final class BidiVisualListener extends ListenerHandlerBase implements BooleanListener {

	public BidiVisualListener(TablePropsHandler inOwner) {
		super(inOwner);
	}
	
	@Override
	public final void apply(AttrValue value) {
		((TablePropsHandler) owner.get()).props.setProperty(1017, BoolValue.of(((Boolean) value.getValue()).booleanValue()));
	}
}
