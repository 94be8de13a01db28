package com.lanrobex.drawing;

final class StartOverrideHandler extends ListenerHandlerBase implements IntegerListener {
   public StartOverrideHandler(LevelOverrideHandler var1) {
      super(var1);
   }

   @Override
   public final void onIntegerValue(IntParser var1) {
      int var2 = ((Integer)var1.getValue()).intValue();
      // An out-of-range value is ignored, so startOverride keeps -1 unless an earlier in-range
      // value set it.
      if(var2 >= 0 && var2 <= '\uffff') {
         ((LevelOverrideHandler)this.owner.get()).startOverride = var2;
      }

   }
}
