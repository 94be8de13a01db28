package com.lanrobex.drawing;

final class ParagraphStyleHandler extends ListenerHandlerBase implements EnumListener {
   public ParagraphStyleHandler(LevelHandler var1) {
      super(var1);
   }

   @Override
   public final void onEnumValue(StartValue var1) {
      // The writer looks up the style by name. An unknown name returns -1 and leaves the level's
      // paragraph style unset.
      int var2 = ((DocumentWriter2)((LevelHandler)this.owner.get()).numberingRef.get()).findIndexOf(var1.getValue());
      if(var2 != -1) {
         ((LevelHandler)this.owner.get()).lvlProps.setProperty(904, Bitmap2.valueOf(var2));
      }

   }
}
