package com.lanrobex.drawing;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Forwards each embed element to the owning font handler, which records the character range the
 * element occupies.
 */
final class FontEmbedHandler extends TerminalElement {
   protected WeakReference owner;

   public FontEmbedHandler(String var1, FontHandler var2) {
      super(var1);
      this.owner = new WeakReference(var2);
   }

   @Override
   public final void onStartElement(String var1, Attributes var2, XmlStreamParser var3) throws XmlParseException {
      super.onStartElement(var1, var2, var3);

      // recordEmbed reads from the parent listener, so its IOException is wrapped to fit the
      // XmlParseException signature.
      try {
         ((FontHandler)this.owner.get()).recordEmbed(var1, var2);
      } catch (IOException var5) {
         throw new XmlParseException(var5);
      }
   }
}
