package com.lanrobex.drawing;

/**
 * TypefaceHandler is a sink for parsed typefaces.
 * 
 *
 */
public interface TypefaceHandler {

	/**
	 * Either argument is null when the element lacks that attribute.
	 */
	public void setTypeface(String name, String pitchFamily);
	
}
