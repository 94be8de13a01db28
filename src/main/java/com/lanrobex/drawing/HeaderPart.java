package com.lanrobex.drawing;

import java.util.zip.ZipFile;

/**
 * Header part: reuses FooterContentHandler with the "hdr" root name, so headers and footers parse
 * identically.
 */
public final class HeaderPart extends HeaderFooterPart {
   protected FooterContentHandler headerHandler;

   public HeaderPart(ZipFile var1, PartRelations var2, DocumentWriter2 var3, String var4) {
      super(var1, var2, var3, var4);
      this.headerHandler = new FooterContentHandler("hdr", var3);
   }

   @Override
   public final ElementDefinition getRootElement() {
      return this.headerHandler;
   }
}
