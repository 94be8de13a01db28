package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Builds a FontSignature from the usb0 to usb3 and csb0 to csb1 hex attributes and passes it to
 * the listener.
 */
public final class FontSignatureHandler extends TerminalElement {
   protected WeakReference listener;

   /**
    * The listener is required, because startElement dereferences it without a null check.
    */
   public FontSignatureHandler(FontSignatureListener var1) {
      super("sig");
      if(var1 != null) {
         this.listener = new WeakReference(var1);
      }

   }

   @Override
   public final void onStartElement(String var1, Attributes var2, XmlStreamParser var3) throws XmlParseException {
      super.onStartElement(var1, var2, var3);
      // Each attribute that is present fills one slot: usb0 to usb3 go to unicodeRanges[0..3],
      // csb0 and csb1 to codePageRanges[0..1]. Absent attributes leave their slot as constructed.
      FontSignature var4 = new FontSignature();
      String var5 = this.getAttribute(var2, "usb0", var3);
      if(var5 != null) {
         var4.unicodeRanges[0] = HexParser.parseHexValue(var5);
      }

      var5 = this.getAttribute(var2, "usb1", var3);
      if(var5 != null) {
         var4.unicodeRanges[1] = HexParser.parseHexValue(var5);
      }

      var5 = this.getAttribute(var2, "usb2", var3);
      if(var5 != null) {
         var4.unicodeRanges[2] = HexParser.parseHexValue(var5);
      }

      var5 = this.getAttribute(var2, "usb3", var3);
      if(var5 != null) {
         var4.unicodeRanges[3] = HexParser.parseHexValue(var5);
      }

      var5 = this.getAttribute(var2, "csb0", var3);
      if(var5 != null) {
         var4.codePageRanges[0] = HexParser.parseHexValue(var5);
      }

      var5 = this.getAttribute(var2, "csb1", var3);
      if(var5 != null) {
         var4.codePageRanges[1] = HexParser.parseHexValue(var5);
      }

      ((FontSignatureListener)this.listener.get()).onSignature(var4);
   }
}
