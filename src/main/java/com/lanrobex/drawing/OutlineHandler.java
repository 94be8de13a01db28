/*
 * Writes 4 under run key 115 when the outline flag is true; ShadowHandler reads that 4 to choose
 * between writing 1 and 5.
 */
package com.lanrobex.drawing;

final class OutlineHandler extends ListenerHandlerBase implements BooleanListener {

	public OutlineHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean flag = ((Boolean)v.getValue()).booleanValue();
		if( flag ) {
			((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(115, 
					IntProperty.valueOf(4));
		}
	}

}
