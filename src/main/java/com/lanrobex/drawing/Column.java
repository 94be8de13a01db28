package com.lanrobex.drawing;

public final class Column extends LineElement{
	
	public Column(LineElementListener listener)
	{
		super(-6, "column");
		
		if (listener!=null){
			this.listener = listener;
		}
		// Only the tag name set here distinguishes this from Left and Right.
		style.setTagName("column");
	}
}
