package com.lanrobex.drawing;

/**
 * Receives the SignatureLineNode once every signature-line attribute has been copied.
 */
public interface SignatureLineListener{ 
	 void onSignatureLine(SignatureLineNode signatureLine);
}
