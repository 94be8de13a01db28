package com.lanrobex.drawing;

final class MultiLevelTypeHandler extends ListenerHandlerBase implements EnumListener {
   public MultiLevelTypeHandler(AbstractNumHandler abstractNumHandler) {
      super(abstractNumHandler);
   }

   @Override
   public final void onEnumValue(StartValue value) {
      // Matching is exact and case-sensitive: singleLevel 0, multilevel 1, hybridMultilevel 2.
      int type = -1;
      int matchedType;
      String typeName = value.getValue();
      if(typeName.compareTo("singleLevel") == 0) {
         matchedType = 0;
      } else {
         matchedType = -1;
      }

      type = matchedType;
      if(typeName.compareTo("multilevel") == 0) {
         type = 1;
      }

      if(typeName.compareTo("hybridMultilevel") == 0) {
         type = 2;
      }

      // Any other value throws AssertionError rather than XmlParseException, so callers that catch
      // only parse errors do not catch it.
      if(type == -1) {
         throw new AssertionError();
      } else {
         ((AbstractNumHandler)this.owner.get()).props.setProperty(801, IntProperty.valueOf(type));
      }
   }
}
