/*
 * Converts a section's type name into a number and stores it under key 300 of the owning section
 * handler's FrameRef.
 */
package com.lanrobex.drawing;

/**
 * Maps the section break type to its numeric value.
 *
 */
final class SectionTypeHandler extends ListenerHandlerBase implements EnumListener {

	public SectionTypeHandler(PreviousSectPrHandler property) {
		super(property);
	}

	@Override
	public final void onEnumValue(StartValue v) throws XmlParseException {
		
		if( v.isDefault() ) {
			throw new XmlParseException();
		}
		else {
			
			String value = v.getValue();
			
			//unknown types map to 0
			int type = 0;
			
			// The names are distinct, so at most one test matches; for example, evenPage yields 3
			// and nextPage yields 0.
			if( value.compareTo("continuous") == 0 ) {
				type = 2;
			}
			if( value.compareTo("evenPage") == 0 ) {
				type = 3;
			}
			if( value.compareTo("nextColumn") == 0 ) {
				type = 1;
			}
			if( value.compareTo("oddPage") == 0 ) {
				type = 4;
			}
			
			((PreviousSectPrHandler)owner.get()).properties.setProperty(300, 
						IntProperty.valueOf(type));
			
		}
		
	}

}
