package com.lanrobex.drawing;

public final class ColumnLineElement extends LineElement{
	
	public ColumnLineElement(LineElementListener listener)
	{
		super(-6, "column");
		
		if (listener!=null){
			this.listener = listener;
		}
		// Only the tag name set here distinguishes this from Left and Right.
		style.setName("column");
	}
}
