package com.lanrobex.drawing;

/**
 * Root "fonts" element. The one FontHandler created here serves every font child, which is why it
 * resets its state in startElement.
 */
public final class FontTableHandler extends ValidatedElement {
   public FontTableHandler(TextContext var1, ParseListener var2) {
      super("fonts", new FontHandler(var1, var2));
   }
}
