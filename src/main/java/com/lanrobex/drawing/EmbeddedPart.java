/*
 * Reads one related XML part of the package, chosen by a relation index, with a RelIdElement as
 * the root handler. openStream resolves the index to a target path through the part relations and
 * then opens that zip entry.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public final class EmbeddedPart extends XmlPart {
   protected int index;
   protected RelIdElement relHandler;

   public EmbeddedPart(ZipFile zipFile, PartRelations partRelations, DocxReaderSink writer, String elementName, String childName, int targetIndex) {
      super(zipFile, partRelations, writer);
      this.relHandler = new RelIdElement(elementName, childName, writer);
      this.index = targetIndex;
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
      String target = this.relations.getTarget(this.index);
      InputStream stream;
      // A relation index with no target yields a null stream instead of an exception.
      if(target == null) {
         stream = null;
      } else {
         stream = this.openEntry(target);
      }

      return stream;
   }
}
