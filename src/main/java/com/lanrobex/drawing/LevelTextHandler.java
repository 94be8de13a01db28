package com.lanrobex.drawing;

final class LevelTextHandler extends ListenerHandlerBase implements EnumListener {
   public LevelTextHandler(LevelHandler var1) {
      super(var1);
   }

   /**
    * The level text is stored verbatim, whether or not it is empty.
    */
   @Override
   public final void onEnumValue(StartValue var1) {
      ((LevelHandler)this.owner.get()).lvlProps.setProperty(907, new StringProperty(var1.getValue()));
   }
}
