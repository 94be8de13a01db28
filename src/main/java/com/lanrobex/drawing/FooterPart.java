package com.lanrobex.drawing;

import java.util.zip.ZipFile;

/**
 * Footer part: parses its entry under the "ftr" root name with the same content handler that
 * headers use.
 */
public final class FooterPart extends HeaderFooterPart {
   protected FooterContentHandler footerHandler;

   public FooterPart(ZipFile var1, PartRelations var2, DocumentWriter2 var3, String var4) {
      super(var1, var2, var3, var4);
      this.footerHandler = new FooterContentHandler("ftr", var3);
   }

   @Override
   public final ElementDefinition getRootElement() {
      return this.footerHandler;
   }
}
