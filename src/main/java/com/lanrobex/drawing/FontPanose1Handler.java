/*
 * Decodes a 20-character hex panose1 string into 10 bytes, stored as property 1704 on the owning
 * FontHandler.
 */
package com.lanrobex.drawing;

final class FontPanose1Handler extends ListenerHandlerBase implements EnumListener {
   public FontPanose1Handler(FontHandler fontHandler) {
      super(fontHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      if(!value.isDefault()) {
         String text = value.getValue();
         // Any other length, and the default value, store nothing.
         if(text.length() == 20) {
            byte[] bytes = new byte[10];

            for(int i = 0; i < 10; ++i) {
               // Byte i comes from characters 2i and 2i+1, so byte 3 uses characters 6 and 7.
               bytes[i] = (byte)HexParser.parseHex(text.substring(i * 2, i * 2 + 2));
            }

            ((FontHandler)this.owner.get()).properties.setProperty(1704, new ByteArrayValue(bytes));
         }
      }

   }
}
