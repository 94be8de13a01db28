package com.lanrobex.drawing;

/**
 * Receives the Frame2 once every signature-line attribute has been copied.
 */
public interface SignatureLineListener{ 
	 void onSignatureLine(Frame2 signatureLine);
}
