/*
 * Stores the text of a FieldCodes element when setValue delivers it, then forwards that text to
 * the listener straight away.
 */
package com.lanrobex.drawing;

public final class FieldCodes extends TextElement{
	public String text;
	protected FieldCodesListener listener;
	
	public FieldCodes(FieldCodesListener listener)
	{
		super(-6, "FieldCodes");
		
		if (listener!=null){
			this.listener = listener;
		}
	}
	
	@Override
	protected final void setValue(String text){
		this.text = text; 
		this.listener.onFieldCodes(this.text); 
	}
}
