package com.lanrobex.drawing;

/**
 * Receives the ExtrusionNode after all extrusion attributes have been read and converted.
 */
public interface ExtrusionListener{ 
	 void onExtrusion(ExtrusionNode extrusion);
}
