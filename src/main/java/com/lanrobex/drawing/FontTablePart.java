package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Reads the font table entry of the package and feeds it to a FontTableHandler.
 */
public final class FontTablePart extends XmlPart {
   protected FontTableHandler fontTableHandler;

   public FontTablePart(ZipFile var1, PartRelations var2, TextContext var3, ParseListener var4) {
      super(var1, var2);
      this.fontTableHandler = new FontTableHandler(var3, var4);
   }

   @Override
   public final ElementDefinition getRootElement() {
      return this.fontTableHandler;
   }

   @Override
   public final NamespaceDeclaration currentNamespace() {
      return this.findNamespaceByIndex(-1);
   }

   @Override
   public final InputStream openStream() throws XmlParseException, IOException {
      // A missing font table target is an error here. The numbering, header, footer and embedded
      // parts return a null stream instead.
      String var1 = this.relations.getFontTableTarget();
      if(var1 == null) {
         throw new MissingEntryException();
      } else {
         InputStream var2 = this.openEntry(var1);
         return var2;
      }
   }
}
