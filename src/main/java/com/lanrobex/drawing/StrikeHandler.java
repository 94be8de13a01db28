/*
 * Writes 1 under run key 114 when the strike flag is true; dstrike writes 2 to the same key, so
 * both share one slot.
 */
package com.lanrobex.drawing;

final class StrikeHandler extends ListenerHandlerBase implements BooleanListener {

	public StrikeHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean flag = ((Boolean)v.getValue()).booleanValue();
		if( flag ) {
			IntProperty intendedStrike = IntProperty.valueOf(1);
			((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(114, 
					intendedStrike);
		}
	}

}
