/*
 * Reads a footer part whose root element, ftr, is handled by a FooterContentHandler that writes to
 * the given sink.
 */
package com.lanrobex.drawing;

import java.util.zip.ZipFile;

public final class FooterPart extends HeaderFooterPart {
   protected FooterContentHandler footerHandler;

   public FooterPart(ZipFile zipFile, PartRelations partRelations, DocxReaderSink writer, String relationId) {
      super(zipFile, partRelations, writer, relationId);
      this.footerHandler = new FooterContentHandler("ftr", writer);
   }

   @Override
   public final ElementDefinition getRootElement() {
      return this.footerHandler;
   }
}
