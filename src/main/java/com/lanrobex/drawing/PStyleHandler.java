package com.lanrobex.drawing;

/**
 * Resolves the pStyle reference to a style index.
 *
 */
final class PStyleHandler extends ListenerHandlerBase implements EnumListener {

	public PStyleHandler(PreviousParagraphPropertiesHandler property) {
		super(property);
	}

	// Falls back to the "Normal" style when the name is not found.
	@Override
	public final void onEnumValue(StartValue attr) throws XmlParseException {
	
		// An empty pStyle is a parse error rather than a default style.
		if( attr.isDefault() ) {
			
			throw new XmlParseException();
			
		}
		else {
			
			String value = attr.getValue();
			int styleSet = ((DocxReaderSink)((PreviousParagraphPropertiesHandler)owner.get()).styles.get()).indexOfStyle(value);
			// The Normal lookup is not checked again, so its result is stored as is. Property 0
			// holds the style index.
			styleSet = ( styleSet == -1 ) ? 
										((DocxReaderSink)((PreviousParagraphPropertiesHandler)owner.get()).styles.get()).
										indexOfStyle("Normal"):	
										styleSet;
			((PreviousParagraphPropertiesHandler)owner.get()).properties.setProperty(0,
					IntProperty.valueOf(styleSet));
				
		}
		
	}
	
}
