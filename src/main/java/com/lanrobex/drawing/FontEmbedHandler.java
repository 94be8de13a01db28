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

   public FontEmbedHandler(String localName, FontHandler fontHandler) {
      super(localName);
      this.owner = new WeakReference(fontHandler);
   }

   @Override
   public final void onStartElement(String name, Attributes attributes, XmlStreamParser context) throws XmlParseException {
      super.onStartElement(name, attributes, context);

      // recordEmbed reads from the parent listener, so its IOException is wrapped to fit the
      // XmlParseException signature.
      try {
         ((FontHandler)this.owner.get()).recordEmbed(name, attributes);
      } catch (IOException e) {
         throw new XmlParseException(e);
      }
   }
}
