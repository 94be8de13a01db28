package com.lanrobex.drawing;

final class FontAltNameHandler extends ListenerHandlerBase implements EnumListener {
   public FontAltNameHandler(FontHandler var1) {
      super(var1);
   }

   @Override
   public final void onEnumValue(StartValue var1) {
      // An empty value leaves the alternate name unset rather than storing an empty string.
      if(!var1.isDefault()) {
         ((FontHandler)this.owner.get()).properties.setProperty(1706, new StringProperty(var1.getValue()));
      }

   }
}
