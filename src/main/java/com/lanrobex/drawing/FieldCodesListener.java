/*
 * Callback for the text of a FieldCodes element.
 */
package com.lanrobex.drawing;

public interface FieldCodesListener{ 
	 void onFieldCodes(String text);
}
