package com.lanrobex.drawing;

final class SuffixHandler extends ListenerHandlerBase implements EnumListener {
   public SuffixHandler(LevelHandler var1) {
      super(var1);
   }

   @Override
   public final void onEnumValue(StartValue var1) {
      // "tab" gives 0 and "space" gives 1. Matching is case-sensitive.
      int var5 = -1;
      int var2;
      String var3 = var1.getValue();
      if(var3.compareTo("tab") == 0) {
         var2 = 0;
      } else {
         var2 = -1;
      }

      var5 = var2;
          if(var3.compareTo("space") == 0) {
            var5 = 1;
         }
	     if(var3.compareTo("nothing") == 0) {
	         var2 = 2;
	         var5 = var2;
	     }
      

      // -1 marks an unmatched value, which leaves the suffix unset.
      if(var5 != -1) {
         ((LevelHandler)this.owner.get()).lvlProps.setProperty(906, Bitmap2.valueOf(var5));
      }

   }
}
