package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class RelIdHandler extends BodyContentElement {
   protected String id;
   protected String type;

   public RelIdHandler(String var1, DocumentWriter2 var2) {
      super(var1, var2);
   }

   /**
    * Once the element has closed, the collected pair goes to the owner, keyed by type with id as
    * the value.
    */
   @Override
   protected final void onEnd(XmlStreamParser var1) throws XmlParseException {
      super.onEnd(var1);
      ((DocumentWriter2)this.owner.get()).setProperty(this.type, this.id);
   }

   @Override
   public final void onStartElement(String var1, Attributes var2, XmlStreamParser var3) throws XmlParseException {
      super.onStartElement(var1, var2, var3);
      // The id attribute is required. type may be absent and is passed on unchanged.
      if(this.getAttribute(var2, "id", var3) == null) {
         throw new XmlParseException();
      } else {
         this.type = this.getAttribute(var2, "type", var3);
         this.id = this.getAttribute(var2, "id", var3);
      }
   }
}
