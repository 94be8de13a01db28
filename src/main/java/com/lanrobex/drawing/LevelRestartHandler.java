package com.lanrobex.drawing;

final class LevelRestartHandler extends ListenerHandlerBase implements IntegerListener {
   public LevelRestartHandler(LevelHandler var1) {
      super(var1);
   }

   @Override
   public final void onIntegerValue(IntParser var1) {
      // The restart value is stored without a range check, unlike start, which is limited to 0 to
      // 65535.
      int var2 = ((Integer)var1.getValue()).intValue();
      ((LevelHandler)this.owner.get()).lvlProps.setProperty(903, Bitmap2.valueOf(var2));
   }
}
