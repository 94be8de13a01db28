/*
 * Body content handler that reads a relation id and type from its element and passes them to the
 * sink's setProperty at the end tag.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class RelIdHandler extends BodyContentElement {
   protected String id;
   protected String type;

   public RelIdHandler(String localName, DocxReaderSink writer) {
      super(localName, writer);
   }

   @Override
   protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
      super.onEnd(parser);
      ((DocxReaderSink)this.owner.get()).setProperty(this.type, this.id);
   }

   @Override
   public final void onStartElement(String qname, Attributes attributes, XmlStreamParser context) throws XmlParseException {
      super.onStartElement(qname, attributes, context);
      // The id attribute is required, but type may be absent, in which case whatever getAttribute
      // returned is passed on.
      if(this.getAttribute(attributes, "id", context) == null) {
         throw new XmlParseException();
      } else {
         this.type = this.getAttribute(attributes, "type", context);
         this.id = this.getAttribute(attributes, "id", context);
      }
   }
}
