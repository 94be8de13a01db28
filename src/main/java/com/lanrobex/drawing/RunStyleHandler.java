/*
 * Resolves a run's rStyle name to a style index and stores it under key 0 of the owning run
 * handler's bag.
 */
package com.lanrobex.drawing;

final class RunStyleHandler extends ListenerHandlerBase implements EnumListener {

	public RunStyleHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void onEnumValue(StartValue v) throws XmlParseException {
		
		if(v.isDefault())
			throw new XmlParseException();
		else {
			// Without a document the name cannot be resolved, so nothing is stored.
			if(((PreviousRunPropertiesHandler)owner.get()).styles != null) {
				String value = v.getValue();
				
				int styleset =
					((DocxReaderSink)((PreviousRunPropertiesHandler)owner.get()).styles.get()).indexOfStyle(value);
				// An unknown name falls back to the index of DefaultParagraphFont; if that is also
				// absent, -1 is stored.
				styleset = ( styleset == -1 ) ? 
						((DocxReaderSink)((PreviousRunPropertiesHandler)owner.get()).styles.get()).indexOfStyle("DefaultParagraphFont"): 
							styleset;
				((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(0, 
						IntProperty.valueOf(styleset));
			}
		}
	}

}
