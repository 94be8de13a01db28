/*
 * Sets key 115 of the run bag to 2 on a true emboss flag; false writes nothing, so an earlier
 * value under 115 is left as it was.
 */
package com.lanrobex.drawing;

final class EmbossHandler extends ListenerHandlerBase implements BooleanListener {

	public EmbossHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean flag = ((Boolean)v.getValue()).booleanValue();
		if( flag ) {
			((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(115, 
					IntProperty.valueOf(2));
		}
	}

}
