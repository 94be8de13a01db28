/*
 * Reads the font table part of the package, with FontTableHandler as the root handler. openStream
 * looks up the font table target in the part relations and opens that zip entry.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public final class FontTablePart extends XmlPart {
   protected FontTableHandler fontTableHandler;

   public FontTablePart(ZipFile zipFile, PartRelations partRelations, TextContext textContext, ParseListener parseListener) {
      super(zipFile, partRelations);
      this.fontTableHandler = new FontTableHandler(textContext, parseListener);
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
      String target = this.relations.getFontTableTarget();
      // Unlike the numbering part, a missing font table target throws MissingEntryException
      // instead of returning a null stream.
      if(target == null) {
         throw new MissingEntryException();
      } else {
         InputStream stream = this.openEntry(target);
         return stream;
      }
   }
}
