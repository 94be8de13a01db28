package com.lanrobex.drawing;

/**
 * Receives the Chart2 after all extrusion attributes have been read and converted.
 */
public interface ExtrusionListener{ 
	 void onExtrusion(Chart2 extrusion);
}
