package com.lanrobex.drawing;

final class FontPanose1Handler extends ListenerHandlerBase implements EnumListener {
   public FontPanose1Handler(FontHandler var1) {
      super(var1);
   }

   @Override
   public final void onEnumValue(StartValue var1) {
      if(!var1.isDefault()) {
         String var2 = var1.getValue();
         // Only a 20-character value is accepted, as ten two-character hex bytes. Any other length
         // is ignored.
         if(var2.length() == 20) {
            byte[] var3 = new byte[10];

            for(int var4 = 0; var4 < 10; ++var4) {
               // Byte i comes from characters 2i and 2i+1; for example, byte 3 is read from
               // positions 6 and 7.
               var3[var4] = (byte)HexParser.parseHex(var2.substring(var4 * 2, var4 * 2 + 2));
            }

            ((FontHandler)this.owner.get()).properties.setProperty(1704, new ByteArrayValue(var3));
         }
      }

   }
}
