package com.lanrobex.drawing;

final class FontFamilyHandler extends ListenerHandlerBase implements EnumListener {
   public FontFamilyHandler(FontHandler var1) {
      super(var1);
   }

   @Override
   public final void onEnumValue(StartValue var1) {
      // Matching ignores case: decorative 5, modern 3, roman 1, script 4, swiss 2. An empty or
      // unknown family stores 0.
      int var4 = 0;
      if(!var1.isDefault()) {
         int var2;
         String var3;
         if((var3 = var1.getValue().toLowerCase()).compareTo("decorative") == 0) {
            var2 = 5;
         } else {
            var2 = 0;
         }

         if(var3.compareTo("modern") == 0) {
            var2 = 3;
         }

         if(var3.compareTo("roman") == 0) {
            var2 = 1;
         }

         if(var3.compareTo("script") == 0) {
            var2 = 4;
         }

         var4 = var2;
         if(var3.compareTo("swiss") == 0) {
            var4 = 2;
         }
      }

      ((FontHandler)this.owner.get()).properties.setProperty(1702, Bitmap2.valueOf(var4));
   }
}
