package com.lanrobex.drawing;

//Text can either have an outlined text or shadow text.  Outlined text can be
//specified by state 4 and shadow text can be specified by states 1 and 5.  
//The present value of the current state of that value has to be checked to
//see if the appropriate effect for the specified state has been rendered or not.
final class ShadowHandler extends ListenerHandlerBase implements BooleanListener {

	public ShadowHandler(PreviousRunPropertiesHandler property) {
		super(property);
	}

	@Override
	public final void apply(AttrValue v) {
		//Check Outline to see if it has been rendered
		IntProperty outline = (IntProperty)((PreviousRunPropertiesHandler)owner.get()).properties.getProperty(115);
		
		// Only a stored 4 combines, becoming 5. Any other state, such as emboss 2 or imprint 3, is
		// replaced by 1.
		if( outline != null && outline.getValue() == 4 ) {
			//Change state to 5 or do nothing depending on how the shadow tag was
			//handled
			if( (Boolean)v.getValue() == true ) {
				((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(115, 
						IntProperty.valueOf(5));
			}
		} 
		//Change state to 1 or do nothing depending on how the shadow tag was
		//handled.
		else {
			// A false shadow leaves property 115 as it is.
			if( (Boolean)v.getValue() == true ) {
				((PreviousRunPropertiesHandler)owner.get()).properties.setProperty(115, 
						IntProperty.valueOf(1));
			}
		}
	}
}
