package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Part located by its index in the relations. It parses a relationship-id element and reports its
 * type and id to the writer.
 */
public final class EmbeddedPart extends XmlPart {
   protected int index;
   protected RelIdElement relHandler;

   public EmbeddedPart(ZipFile var1, PartRelations var2, DocumentWriter2 var3, String var4, String var5, int var6) {
      super(var1, var2, var3);
      this.relHandler = new RelIdElement(var4, var5, var3);
      this.index = var6;
   }

   @Override
   public final ElementDefinition getRootElement() {
      return this.relHandler;
   }

   @Override
   public final NamespaceDeclaration currentNamespace() {
      return this.findNamespaceByIndex(-1);
   }

   @Override
   public final InputStream openStream() throws XmlParseException, IOException {
      // An index with no target gives a null stream instead of an error.
      String var1 = this.relations.getTarget(this.index);
      InputStream var2;
      if(var1 == null) {
         var2 = null;
      } else {
         var2 = this.openEntry(var1);
      }

      return var2;
   }
}
