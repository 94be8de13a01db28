package com.lanrobex.drawing;

final class NumStyleLinkHandler extends ListenerHandlerBase implements EnumListener {
   public NumStyleLinkHandler(AbstractNumHandler var1) {
      super(var1);
   }

   @Override
   public final void onEnumValue(StartValue var1) {
      // The writer looks up the style name. A result of -1 means no match, and the link is not
      // stored.
      int var2 = ((DocumentWriter2)((AbstractNumHandler)this.owner.get()).numberingRef.get()).findIndexOf(var1.getValue());
      if(var2 != -1) {
         ((AbstractNumHandler)this.owner.get()).props.setProperty(803, Bitmap2.valueOf(var2));
      }

   }
}
