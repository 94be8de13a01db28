/*
 * Sets up the inherited LineElement handling for the right element and names its style right.
 */
package com.lanrobex.drawing;

public final class Right extends LineElement{
	
	public Right(LineElementListener listener)
	{
		super(-6, "right");
		
		if (listener!=null){
			this.listener = listener;
		}
		style.setName("right");
	}
}
