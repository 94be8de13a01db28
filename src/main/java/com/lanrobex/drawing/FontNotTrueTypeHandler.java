/*
 * Writes the notTrueType flag as property 1701 on the owning FontHandler.
 */
package com.lanrobex.drawing;

final class FontNotTrueTypeHandler extends ListenerHandlerBase implements BooleanListener {
   public FontNotTrueTypeHandler(FontHandler fontHandler) {
      super(fontHandler);
   }

   @Override
   public final void apply(AttrValue value) {
      // The stored flag is true when the value is the default or false; it is false only for a
      // non-default true.
      boolean flag = value.isDefault();
      if(!((Boolean)value.getValue()).booleanValue()) {
         flag = true;
      }

      ((FontHandler)this.owner.get()).properties.setProperty(1701, BoolValue.of(flag));
   }
}
