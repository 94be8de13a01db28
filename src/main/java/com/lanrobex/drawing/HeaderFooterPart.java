package com.lanrobex.drawing;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Shared base for header and footer parts. relId names the package entry to open.
 */
public abstract class HeaderFooterPart extends XmlPart {
   String relId;

   public HeaderFooterPart(ZipFile var1, PartRelations var2, DocumentWriter2 var3, String var4) {
      super(var1, var2, var3);
      this.relId = var4;
   }

   @Override
   public final NamespaceDeclaration currentNamespace() {
      return this.findNamespaceByIndex(-1);
   }

   @Override
   public final InputStream openStream() throws MissingEntryException, IOException {
      InputStream var1;
      // A null relId yields a null stream rather than an exception.
      if(this.relId != null) {
         var1 = this.openEntry(this.relId);
      } else {
         var1 = null;
      }

      return var1;
   }
}
