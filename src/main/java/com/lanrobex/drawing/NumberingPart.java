package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Parses the numbering entry, when the relations name one, into the writer.
 */
public final class NumberingPart extends XmlPart {
   protected NumberingHandler numberingHandler;

   public NumberingPart(ZipFile var1, PartRelations var2, DocumentWriter2 var3) {
      super(var1, var2);
      this.numberingHandler = new NumberingHandler(var3);
   }

   @Override
   public final ElementDefinition getRootElement() {
      return this.numberingHandler;
   }

   @Override
   public final NamespaceDeclaration currentNamespace() {
      return this.findNamespaceByIndex(-1);
   }

   @Override
   public final InputStream openStream() throws XmlParseException, IOException {
      String var1 = this.relations.getNumberingTarget();
      InputStream var2;
      // No numbering target gives a null stream. A document without numbering is not an error
      // here.
      if(var1 == null) {
         var2 = null;
      } else {
         var2 = this.openEntry(var1);
      }

      return var2;
   }
}
