package com.lanrobex.drawing;

/**
 * Receives the Color5 once its annotation and ink data are copied.
 */
public interface InkListener{ 
	 void onInk(Color5 ink);
}
