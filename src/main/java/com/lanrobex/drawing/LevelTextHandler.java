/*
 * Stores the lvlText string as property 907 on the owning LevelHandler, without checking for a
 * default value.
 */
package com.lanrobex.drawing;

final class LevelTextHandler extends ListenerHandlerBase implements EnumListener {
   public LevelTextHandler(LevelHandler levelHandler) {
      super(levelHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      ((LevelHandler)this.owner.get()).lvlProps.setProperty(907, new StringProperty(value.getValue()));
   }
}
