/*
 * Callback for the OleObjectData once its element has ended.
 */
package com.lanrobex.drawing;

public interface OleObjectListener{ 
	 void onOleObject(OleObjectData oleObject);
}
