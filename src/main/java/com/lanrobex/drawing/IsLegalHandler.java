package com.lanrobex.drawing;

final class IsLegalHandler extends ListenerHandlerBase implements BooleanListener {
   public IsLegalHandler(LevelHandler var1) {
      super(var1);
   }

   /**
    * The boolean is stored exactly as given, with none of the inversion used for notTrueType.
    */
   @Override
   public final void apply(AttrValue var1) {
      ((LevelHandler)this.owner.get()).lvlProps.setProperty(905, BoolValue.of(((Boolean)var1.getValue()).booleanValue()));
   }
}
