/*
 * Maps a level suffix name to a code that is stored as property 906 on the owning LevelHandler.
 */
package com.lanrobex.drawing;

final class SuffixHandler extends ListenerHandlerBase implements EnumListener {
   public SuffixHandler(LevelHandler levelHandler) {
      super(levelHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      int suffix = -1;
      int matchedSuffix;
      // Matching is case-sensitive: "tab" gives 0, "space" gives 1 and "nothing" gives 2.
      String suffixName = value.getValue();
      if(suffixName.compareTo("tab") == 0) {
         matchedSuffix = 0;
      } else {
         matchedSuffix = -1;
      }

      suffix = matchedSuffix;
          if(suffixName.compareTo("space") == 0) {
            suffix = 1;
         }
	     if(suffixName.compareTo("nothing") == 0) {
	         matchedSuffix = 2;
	         suffix = matchedSuffix;
	     }
      

      // Any other name, such as "Tab", leaves -1, and nothing is stored.
      if(suffix != -1) {
         ((LevelHandler)this.owner.get()).lvlProps.setProperty(906, IntProperty.valueOf(suffix));
      }

   }
}
