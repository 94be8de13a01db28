/*
 * Reads the four usb and two csb hex attributes of a sig element into a FontSignature and passes
 * it to the listener on the start tag. usb0 to usb3 fill unicodeRanges 0 to 3, and csb0 and csb1
 * fill codePageRanges 0 and 1. An absent attribute leaves its slot as the new FontSignature holds
 * it. In this code FontHandler is the listener, and it stores the result as property 1705.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class FontSignatureHandler extends TerminalElement {
   /**
    * Held weakly; it is only set when a non-null listener is given.
    */
   protected WeakReference listener;

   public FontSignatureHandler(FontSignatureListener signatureListener) {
      super("sig");
      if(signatureListener != null) {
         this.listener = new WeakReference(signatureListener);
      }

   }

   @Override
   public final void onStartElement(String name, Attributes attributes, XmlStreamParser context) throws XmlParseException {
      super.onStartElement(name, attributes, context);
      FontSignature signature = new FontSignature();
      String value = this.getAttribute(attributes, "usb0", context);
      if(value != null) {
         signature.unicodeRanges[0] = HexParser.parseHexValue(value);
      }

      value = this.getAttribute(attributes, "usb1", context);
      if(value != null) {
         signature.unicodeRanges[1] = HexParser.parseHexValue(value);
      }

      value = this.getAttribute(attributes, "usb2", context);
      if(value != null) {
         signature.unicodeRanges[2] = HexParser.parseHexValue(value);
      }

      value = this.getAttribute(attributes, "usb3", context);
      if(value != null) {
         signature.unicodeRanges[3] = HexParser.parseHexValue(value);
      }

      value = this.getAttribute(attributes, "csb0", context);
      if(value != null) {
         signature.codePageRanges[0] = HexParser.parseHexValue(value);
      }

      value = this.getAttribute(attributes, "csb1", context);
      if(value != null) {
         signature.codePageRanges[1] = HexParser.parseHexValue(value);
      }

      ((FontSignatureListener)this.listener.get()).onSignature(signature);
   }
}
