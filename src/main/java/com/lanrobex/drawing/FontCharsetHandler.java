package com.lanrobex.drawing;

final class FontCharsetHandler extends ListenerHandlerBase implements EnumListener {
   public FontCharsetHandler(FontHandler var1) {
      super(var1);
   }

   @Override
   public final void onEnumValue(StartValue var1) {
      // The charset is parsed from hex text. An empty value leaves the property unset.
      if(!var1.isDefault()) {
         int var2 = HexParser.parseHex(var1.getValue());
         ((FontHandler)this.owner.get()).properties.setProperty(1703, Bitmap2.valueOf(var2));
      }

   }
}
