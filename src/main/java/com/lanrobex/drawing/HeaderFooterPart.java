/*
 * Common reader for header and footer parts; subclasses supply the root handler.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

public abstract class HeaderFooterPart extends XmlPart {
   /**
    * Relation id that is passed straight to openEntry as the entry name.
    */
   String relId;

   public HeaderFooterPart(ZipFile zipFile, PartRelations partRelations, DocxReaderSink writer, String relationId) {
      super(zipFile, partRelations, writer);
      this.relId = relationId;
   }

   @Override
   public final NamespaceDeclaration currentNamespace() {
      return this.findNamespaceByIndex(-1);
   }

   @Override
   public final InputStream openStream() throws MissingEntryException, IOException {
      InputStream stream;
      // Without a relation id the part has no stream, and null is returned.
      if(this.relId != null) {
         stream = this.openEntry(this.relId);
      } else {
         stream = null;
      }

      return stream;
   }
}
