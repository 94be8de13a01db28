/*
 * Stores the isLgl boolean as property 905 in the owning LevelHandler's level properties, whether
 * or not it is the default.
 */
package com.lanrobex.drawing;

final class IsLegalHandler extends ListenerHandlerBase implements BooleanListener {
   public IsLegalHandler(LevelHandler levelHandler) {
      super(levelHandler);
   }

   @Override
   public final void apply(AttrValue value) {
      ((LevelHandler)this.owner.get()).lvlProps.setProperty(905, BoolValue.of(((Boolean)value.getValue()).booleanValue()));
   }
}
