package com.lanrobex.drawing;

/**
 * Receives position of rectangle defined by the <a:fillToRect> element.
 * 
 *
 */
public interface FillToRectListener {

	/**
	 * Receives the rectangle position.
	 * 
	 * @param t top
	 * @param l left
	 * @param b bottom
	 * @param r right
	 */
	public void onFillToRect(int t, int l, int b, int r);
	
}
