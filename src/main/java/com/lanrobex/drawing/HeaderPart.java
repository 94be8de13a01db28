/*
 * Reads a header part whose root element is hdr; it reuses FooterContentHandler, which differs
 * only by the root name passed in.
 */
package com.lanrobex.drawing;

import java.util.zip.ZipFile;

public final class HeaderPart extends HeaderFooterPart {
   protected FooterContentHandler headerHandler;

   public HeaderPart(ZipFile zipFile, PartRelations partRelations, DocxReaderSink writer, String relationId) {
      super(zipFile, partRelations, writer, relationId);
      this.headerHandler = new FooterContentHandler("hdr", writer);
   }

   @Override
   public final ElementDefinition getRootElement() {
      return this.headerHandler;
   }
}
