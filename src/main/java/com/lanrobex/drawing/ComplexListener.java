/*
 * Callback for the NamedBlockAlt built from a complex tag.
 */
package com.lanrobex.drawing;

public interface ComplexListener{ 
	 void onComplex(NamedBlockAlt complex);
}
