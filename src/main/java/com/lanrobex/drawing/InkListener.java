package com.lanrobex.drawing;

/**
 * Receives the InkNode once its annotation and ink data are copied.
 */
public interface InkListener{ 
	 void onInk(InkNode ink);
}
