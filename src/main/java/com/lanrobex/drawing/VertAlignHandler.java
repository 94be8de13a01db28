/*
 * Maps a run's vertAlign name to a number under key 112 of the owning run handler's bag, rejecting
 * a missing value with XmlParseException.
 */
package com.lanrobex.drawing;

final class VertAlignHandler extends ListenerHandlerBase implements EnumListener {

	public VertAlignHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void onEnumValue(StartValue v) throws XmlParseException {
		if(v.isDefault()) {
			throw new XmlParseException();
		}
		else {
			String value = v.getValue();
			
			int vertalign = 0;
			//Any other value stays 0.
			if( value.compareTo("subscript") == 0 ) {
				vertalign = 2;
			}
			if( value.compareTo("superscript") == 0 ) {
				vertalign = 1;
			}
			((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(112, IntProperty.valueOf(vertalign));
		}
	}
	
}
