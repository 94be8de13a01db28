package com.lanrobex.drawing;

final class FontNotTrueTypeHandler extends ListenerHandlerBase implements BooleanListener {
   public FontNotTrueTypeHandler(FontHandler var1) {
      super(var1);
   }

   @Override
   public final void apply(AttrValue var1) {
      // The stored flag is the inverse of the attribute. It is true when the value is empty or
      // false, and false only for a non-empty true.
      boolean var2 = var1.isDefault();
      if(!((Boolean)var1.getValue()).booleanValue()) {
         var2 = true;
      }

      ((FontHandler)this.owner.get()).properties.setProperty(1701, BoolValue.of(var2));
   }
}
