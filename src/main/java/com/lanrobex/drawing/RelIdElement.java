/*
 * Root handler whose single child, named by the caller, is handled by a RelIdHandler.
 */
package com.lanrobex.drawing;

public final class RelIdElement extends ValidatedElement {
   public RelIdElement(String outerName, String childName, DocxReaderSink writer) {
      super(outerName, new RelIdHandler(childName, writer));
   }
}
