/*
 * Writes 2 under key 114 when a run's dstrike flag is true, sharing that key with StrikeHandler's
 * 1; a false flag leaves the key untouched.
 */
package com.lanrobex.drawing;

final class DoubleStrikeHandler extends ListenerHandlerBase implements BooleanListener {

	public DoubleStrikeHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		boolean flag = ((Boolean)v.getValue()).booleanValue();
		if( flag ) {
			IntProperty intendedStrike = IntProperty.valueOf(2);
			((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(114, 
					intendedStrike);
		}
	}

}
