package com.lanrobex.drawing;

final class MultiLevelTypeHandler extends ListenerHandlerBase implements EnumListener {
   public MultiLevelTypeHandler(AbstractNumHandler var1) {
      super(var1);
   }

   @Override
   public final void onEnumValue(StartValue var1) {
      // Matching is exact and case-sensitive: singleLevel 0, multilevel 1, hybridMultilevel 2.
      int var4 = -1;
      int var2;
      String var3 = var1.getValue();
      if(var3.compareTo("singleLevel") == 0) {
         var2 = 0;
      } else {
         var2 = -1;
      }

      var4 = var2;
      if(var3.compareTo("multilevel") == 0) {
         var4 = 1;
      }

      if(var3.compareTo("hybridMultilevel") == 0) {
         var4 = 2;
      }

      // Any other value throws AssertionError rather than XmlParseException, so callers that catch
      // only parse errors do not catch it.
      if(var4 == -1) {
         throw new AssertionError();
      } else {
         ((AbstractNumHandler)this.owner.get()).props.setProperty(801, Bitmap2.valueOf(var4));
      }
   }
}
