package com.lanrobex.drawing;

/**
 * Body-content handler shared by headers and footers. Only the root element name passed in
 * differs.
 */
public final class FooterContentHandler extends BodyContentElement {
   public FooterContentHandler(String var1, DocumentWriter2 var2) {
      super(var1, var2);
   }
}
