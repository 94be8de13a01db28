/*
 * Callback for the text of a LockedField element.
 */
package com.lanrobex.drawing;

public interface LockedFieldListener{ 
	 void onLockedField(String text);
}
