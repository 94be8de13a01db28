/*
 * Reads a numbering level's start value as an integer and stores it as property 900 of the owning
 * LevelHandler's level properties.
 */
package com.lanrobex.drawing;

final class LevelStartHandler extends ListenerHandlerBase implements IntegerListener {
   public LevelStartHandler(LevelHandler levelHandler) {
      super(levelHandler);
   }

   @Override
   public final void onIntegerValue(IntParser parser) {
      // The cast throws if the parser's value is not an Integer.
      int start = ((Integer)parser.getValue()).intValue();
      // Values outside 0 to 65535 are replaced by 0; for example, -1 or 70000 stores 0.
      if(start < 0 || start > '\uffff') {
         start = 0;
      }

      ((LevelHandler)this.owner.get()).lvlProps.setProperty(900, IntProperty.valueOf(start));
   }
}
