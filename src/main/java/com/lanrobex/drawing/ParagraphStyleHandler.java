/*
 * Resolves a pStyle name to a style index through the level's sink and stores it as property 904
 * on the owning LevelHandler.
 */
package com.lanrobex.drawing;

final class ParagraphStyleHandler extends ListenerHandlerBase implements EnumListener {
   public ParagraphStyleHandler(LevelHandler levelHandler) {
      super(levelHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      int styleIndex = ((DocxReaderSink)((LevelHandler)this.owner.get()).numberingRef.get()).indexOfStyle(value.getValue());
      // A result of -1 means no such style exists, and nothing is stored.
      if(styleIndex != -1) {
         ((LevelHandler)this.owner.get()).lvlProps.setProperty(904, IntProperty.valueOf(styleIndex));
      }

   }
}
