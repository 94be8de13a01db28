/*
 * Stores whether a section has a title page as a BoolValue under key 325 of the owning section
 * handler's FrameRef.
 */
package com.lanrobex.drawing;

final class TitlePageHandler extends ListenerHandlerBase implements BooleanListener {

	public TitlePageHandler(PreviousSectPrHandler property) {
		super(property);
	}
	
	/**
	 * An empty value counts as true.
	 *
	 */
	@Override
	public final void apply(AttrValue v) {
		boolean titlepage = ( v.isDefault() ) ? true: (Boolean)v.getValue(); 
		((PreviousSectPrHandler)owner.get()).properties.setProperty(325, 
				BoolValue.of(titlepage));
	}

}
