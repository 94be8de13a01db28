/*
 * Callback that receives a FontSignature parsed from a sig element.
 */
package com.lanrobex.drawing;

public interface FontSignatureListener {
   void onSignature(FontSignature signature);
}
