package com.lanrobex.drawing;

final class LevelStartHandler extends ListenerHandlerBase implements IntegerListener {
   public LevelStartHandler(LevelHandler var1) {
      super(var1);
   }

   @Override
   public final void onIntegerValue(IntParser var1) {
      int var2 = ((Integer)var1.getValue()).intValue();
      // Values outside 0 to 65535 are replaced by 0; for example, -1 or 70000 stores 0.
      if(var2 < 0 || var2 > '\uffff') {
         var2 = 0;
      }

      ((LevelHandler)this.owner.get()).lvlProps.setProperty(900, Bitmap2.valueOf(var2));
   }
}
