/*
 * Stores a font's alternate name as property 1706 on the owning FontHandler, but skips default
 * values.
 */
package com.lanrobex.drawing;

final class FontAltNameHandler extends ListenerHandlerBase implements EnumListener {
   public FontAltNameHandler(FontHandler fontHandler) {
      super(fontHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      if(!value.isDefault()) {
         ((FontHandler)this.owner.get()).properties.setProperty(1706, new StringProperty(value.getValue()));
      }

   }
}
