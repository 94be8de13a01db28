/*
 * Parses the charset value as hex and stores it as property 1703 on the owning FontHandler;
 * default values are skipped.
 */
package com.lanrobex.drawing;

final class FontCharsetHandler extends ListenerHandlerBase implements EnumListener {
   public FontCharsetHandler(FontHandler fontHandler) {
      super(fontHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      if(!value.isDefault()) {
         int charset = HexParser.parseHex(value.getValue());
         ((FontHandler)this.owner.get()).properties.setProperty(1703, IntProperty.valueOf(charset));
      }

   }
}
