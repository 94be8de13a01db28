package com.lanrobex.drawing;

/**
 * Interface that handles parsed FillProperties objects.
 * 
 *
 */
public interface FillTarget extends ThemeHolder {

	/**
	 * Handles a parsed FillProperties object.
	 * 
	 * @param props the parsed fill
	 */
	public void onFill(FillProperties props);
	
}
