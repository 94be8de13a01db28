/*
 * Reads the numbering part of the package with NumberingHandler as the root, which sends parsed
 * definitions to the given sink. openStream looks up the numbering target in the part relations.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public final class NumberingPart extends XmlPart {
   protected NumberingHandler numberingHandler;

   public NumberingPart(ZipFile zipFile, PartRelations partRelations, DocxReaderSink writer) {
      super(zipFile, partRelations);
      this.numberingHandler = new NumberingHandler(writer);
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
      String target = this.relations.getNumberingTarget();
      InputStream stream;
      // A package without a numbering target gives a null stream rather than an error.
      if(target == null) {
         stream = null;
      } else {
         stream = this.openEntry(target);
      }

      return stream;
   }
}
