package com.lanrobex.drawing;

/**
 * Outer element named by the first argument; its child, named by the second, is read by a
 * RelIdHandler.
 */
public final class RelIdElement extends ValidatedElement {
   public RelIdElement(String var1, String var2, DocumentWriter2 var3) {
      super(var1, new RelIdHandler(var2, var3));
   }
}
