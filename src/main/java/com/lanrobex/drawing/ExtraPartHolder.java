/*
 * Optional wrapper around a ColorProperty; the no-argument form is marked empty, and the other
 * form holds the value.
 */
package com.lanrobex.drawing;

public final class ExtraPartHolder extends OptionalValue {
   protected ColorProperty data;

   public ExtraPartHolder() {
      this.setEmpty(true);
   }

   public ExtraPartHolder(ColorProperty value) {
      this.data = value;
      this.setEmpty(false);
   }

   public final ColorProperty getData() {
      return this.data;
   }
}
