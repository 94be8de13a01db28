/*
 * Receives the text of a LockedField element through setValue, keeps it in text and passes it to
 * the listener immediately.
 */
package com.lanrobex.drawing;

public final class LockedField extends TextElement{
	public String text;
	protected LockedFieldListener listener;
	
	public LockedField(LockedFieldListener listener)
	{
		super(-6, "LockedField");
		
		if (listener!=null){
			this.listener = listener;
		}
	}
	
	@Override
	protected final void setValue(String text){
		this.text = text; 
		this.listener.onLockedField(this.text); 
	}
}
