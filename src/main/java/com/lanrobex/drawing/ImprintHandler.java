/*
 * On a true imprint flag writes 3 under key 115, the key that emboss, outline and shadow also
 * write; false changes nothing.
 */
package com.lanrobex.drawing;

final class ImprintHandler extends ListenerHandlerBase implements BooleanListener {

	public ImprintHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean flag = ((Boolean)v.getValue()).booleanValue();
		if( flag ) {
			((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(115, 
					IntProperty.valueOf(3));
		}
	}

}
