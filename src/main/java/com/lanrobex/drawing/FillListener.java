/*
 * Callback for the Reference built from a fill tag.
 */
package com.lanrobex.drawing;

public interface FillListener{ 
	 void onFill(Reference fill);
}
