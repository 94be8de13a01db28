/*
 * Callback for the finished diagram ContentNode and its tables.
 */
package com.lanrobex.drawing;

public interface DiagramListener{ 
	 void onDiagram(ContentNode diagram);
}
