/*
 * Root handler for the fonts element; each child element is handled by one FontHandler.
 */
package com.lanrobex.drawing;

public final class FontTableHandler extends ValidatedElement {
   public FontTableHandler(TextContext textContext, ParseListener parseListener) {
      super("fonts", new FontHandler(textContext, parseListener));
   }
}
