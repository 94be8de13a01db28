/*
 * Body content handler whose root element name is supplied by the caller.
 */
package com.lanrobex.drawing;

public final class FooterContentHandler extends BodyContentElement {
   public FooterContentHandler(String rootName, DocxReaderSink writer) {
      super(rootName, writer);
   }
}
