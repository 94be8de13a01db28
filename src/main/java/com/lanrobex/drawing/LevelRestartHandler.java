/*
 * Stores the lvlRestart integer unchanged as property 903 in the owning LevelHandler's level
 * properties.
 */
package com.lanrobex.drawing;

final class LevelRestartHandler extends ListenerHandlerBase implements IntegerListener {
   public LevelRestartHandler(LevelHandler levelHandler) {
      super(levelHandler);
   }

   @Override
   public final void onIntegerValue(IntParser parser) {
      int restart = ((Integer)parser.getValue()).intValue();
      ((LevelHandler)this.owner.get()).lvlProps.setProperty(903, IntProperty.valueOf(restart));
   }
}
