package com.lanrobex.drawing;

/**
 * Optional colour value: the no-argument constructor makes it empty, the other holds the given
 * value.
 */
public final class ExtraPartHolder extends OptionalValue {
   protected ColorValue2 data;

   public ExtraPartHolder() {
      this.setEmpty(true);
   }

   public ExtraPartHolder(ColorValue2 value) {
      this.data = value;
      this.setEmpty(false);
   }

   /**
    * Returns null for an instance made empty.
    */
   public final ColorValue2 getData() {
      return this.data;
   }
}
