/*
 * Records a startOverride integer on the owning LevelOverrideHandler.
 */
package com.lanrobex.drawing;

final class StartOverrideHandler extends ListenerHandlerBase implements IntegerListener {
   public StartOverrideHandler(LevelOverrideHandler overrideHandler) {
      super(overrideHandler);
   }

   @Override
   public final void onIntegerValue(IntParser parser) {
      int start = ((Integer)parser.getValue()).intValue();
      // Only 0 to 65535 is kept; for example, 70000 leaves startOverride at -1, so no start key is
      // written.
      if(start >= 0 && start <= '\uffff') {
         ((LevelOverrideHandler)this.owner.get()).startOverride = start;
      }

   }
}
