/*
 * Resolves a numStyleLink name to a style index through the sink and stores it as property 803 on
 * the owning AbstractNumHandler.
 */
package com.lanrobex.drawing;

final class NumStyleLinkHandler extends ListenerHandlerBase implements EnumListener {
   public NumStyleLinkHandler(AbstractNumHandler abstractNumHandler) {
      super(abstractNumHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      int styleIndex = ((DocxReaderSink)((AbstractNumHandler)this.owner.get()).numberingRef.get()).indexOfStyle(value.getValue());
      // A result of -1 means the style was not found, and nothing is stored.
      if(styleIndex != -1) {
         ((AbstractNumHandler)this.owner.get()).props.setProperty(803, IntProperty.valueOf(styleIndex));
      }

   }
}
