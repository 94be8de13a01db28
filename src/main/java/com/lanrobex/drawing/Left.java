/*
 * Sets up the inherited LineElement handling for the left element and names its style left.
 */
package com.lanrobex.drawing;

public final class Left extends LineElement{
	
	public Left(LineElementListener listener)
	{
		super(-6, "left");
		
		if (listener!=null){
			this.listener = listener;
		}
		style.setName("left");
	}
}
