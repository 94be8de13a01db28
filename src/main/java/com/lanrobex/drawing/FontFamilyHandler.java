/*
 * Maps a font family name, ignoring case, to a code that is stored as property 1702 on the owning
 * FontHandler.
 */
package com.lanrobex.drawing;

final class FontFamilyHandler extends ListenerHandlerBase implements EnumListener {
   public FontFamilyHandler(FontHandler fontHandler) {
      super(fontHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      // Default values and unrecognised names both store 0.
      int family = 0;
      if(!value.isDefault()) {
         int code;
         String name;
         if((name = value.getValue().toLowerCase()).compareTo("decorative") == 0) {
            code = 5;
         } else {
            code = 0;
         }

         if(name.compareTo("modern") == 0) {
            code = 3;
         }

         if(name.compareTo("roman") == 0) {
            code = 1;
         }

         if(name.compareTo("script") == 0) {
            code = 4;
         }

         // For example, "Swiss" lowercases to swiss and gives 2; roman gives 1, script 4, modern 3
         // and decorative 5.
         family = code;
         if(name.compareTo("swiss") == 0) {
            family = 2;
         }
      }

      ((FontHandler)this.owner.get()).properties.setProperty(1702, IntProperty.valueOf(family));
   }
}
