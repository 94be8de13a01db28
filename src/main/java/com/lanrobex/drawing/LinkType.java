package com.lanrobex.drawing;

public final class LinkType extends TextElement{
	public String text;
	protected LinkTypeListener listener;
	
	public LinkType(LinkTypeListener listener)
	{
		super(-6, "LinkType");
		
		if (listener!=null){
			this.listener = listener;
		}
	}
	
	/**
	 * Stores the element text and passes it straight to the listener, if one is set.
	 */
	@Override
	protected final void setValue(String text){
		this.text = text; 
		if (this.listener != null) this.listener.onLinkType(this.text); 
	}
}
