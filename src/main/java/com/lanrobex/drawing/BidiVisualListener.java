package com.lanrobex.drawing;

/**
 * Stores bidiVisual as key 1017. The value must hold a Boolean.
 */
final class BidiVisualListener extends OwnerRefHandler implements BooleanListener {

	public BidiVisualListener(TablePropsHandler inOwner) {
		super(inOwner);
	}
	
	@Override
	public final void setValue(AttrValue value) {
		((TablePropsHandler) ownerRef.get()).props.put(1017, BoolValue.of(((Boolean) value.getValue()).booleanValue()));
	}
}
