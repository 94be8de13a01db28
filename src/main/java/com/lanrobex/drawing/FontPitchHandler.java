/*
 * Maps a pitch name, ignoring case, to a code that is stored as property 1707 on the owning
 * FontHandler.
 */
package com.lanrobex.drawing;

final class FontPitchHandler extends ListenerHandlerBase implements EnumListener {
   public FontPitchHandler(FontHandler fontHandler) {
      super(fontHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      // Default values and unrecognised names store 0; "fixed" gives 1 and "variable" gives 2.
      int pitch = 0;
      if(!value.isDefault()) {
         int code;
         String name;
         if((name = value.getValue().toLowerCase()).compareTo("fixed") == 0) {
            code = 1;
         } else {
            code = 0;
         }

         if(name.compareTo("variable") == 0) {
            code = 2;
         }
   
         pitch = code;
      }

      ((FontHandler)this.owner.get()).properties.setProperty(1707, IntProperty.valueOf(pitch));
   }
}
