/*
 * Callback that receives the text of a LinkType element.
 */
package com.lanrobex.drawing;

public interface LinkTypeListener{ 
	 void onLinkType(String text);
}
