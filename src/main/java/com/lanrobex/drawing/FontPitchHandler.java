package com.lanrobex.drawing;

final class FontPitchHandler extends ListenerHandlerBase implements EnumListener {
   public FontPitchHandler(FontHandler var1) {
      super(var1);
   }

   @Override
   public final void onEnumValue(StartValue var1) {
      // Matching ignores case: "fixed" gives 1 and "variable" gives 2. Anything else, including an
      // empty value, stores 0.
      int var4 = 0;
      if(!var1.isDefault()) {
         int var2;
         String var3;
         if((var3 = var1.getValue().toLowerCase()).compareTo("fixed") == 0) {
            var2 = 1;
         } else {
            var2 = 0;
         }

         if(var3.compareTo("variable") == 0) {
            var2 = 2;
         }
   
         var4 = var2;
      }

      ((FontHandler)this.owner.get()).properties.setProperty(1707, Bitmap2.valueOf(var4));
   }
}
