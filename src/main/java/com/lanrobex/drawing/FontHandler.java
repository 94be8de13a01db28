/*
 * Collects one font element into a FontDef and, at the end tag, passes it to the TextContext's
 * indexOfFont. The start tag must run first, because it creates the FontDef, stores the name
 * attribute as property 1700 and starts a new range list. The child handlers for altName, panose1,
 * charset, family, notTrueType, pitch and sig then write into that FontDef through their owner
 * reference. Embed elements are forwarded to the parent ParseListener by recordEmbed, which
 * records where each one landed so that onEnd can store the ranges.
 */
package com.lanrobex.drawing;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class FontHandler extends ContainerHandler implements FontSignatureListener {
   /**
    * Text context that receives the finished FontDef; it is only set when a non-null context is
    * given.
    */
   protected WeakReference document;
   /**
    * Listener that receives embedded font elements and reports its current record end.
    */
   protected WeakReference parent;
   protected FontDef properties;
   /**
    * Ranges of embedded font records for the current font; the list is reset on each start tag.
    */
   protected ArrayList ranges;

   public FontHandler(TextContext textContext, ParseListener parentListener) {
      super("font");
      if(textContext != null) {
         this.document = new WeakReference(textContext);
      }

      if(parentListener != null) {
         this.parent = new WeakReference(parentListener);
      }

      this.children = new ChildSpec[]{new ChildElement("altName", new EnumHandler("altName", new FontAltNameHandler(this))), new ChildElement("panose1", new EnumHandler("panose1", new FontPanose1Handler(this))), new ChildElement("charset", new EnumHandler("charset", new FontCharsetHandler(this))), new ChildElement("family", new EnumHandler("family", new FontFamilyHandler(this))), new ChildElement("notTrueType", new BooleanElement("notTrueType", new FontNotTrueTypeHandler(this))), new ChildElement("pitch", new EnumHandler("pitch", new FontPitchHandler(this))), new ChildElement("sig", new FontSignatureHandler(this)), new ChildElement("embedRegular", new FontEmbedHandler("embedRegular", this)), new ChildElement("embedBold", new FontEmbedHandler("embedBold", this)), new ChildElement("embedItalic", new FontEmbedHandler("embedItalic", this)), new ChildElement("embedBoldItalic", new FontEmbedHandler("embedBoldItalic", this))};
   }

   @Override
   protected final void onEnd(XmlStreamParser context) throws XmlParseException {
      super.onEnd(context);
      // Property 2 is only written when at least one embed element was seen.
      if(this.ranges.size() > 0) {
         this.properties.setProperty(2, new EmbedRangeList(this.ranges));
      }

      ((TextContext)this.document.get()).indexOfFont(this.properties);
   }

   @Override
   public final void onSignature(FontSignature signature) {
      this.properties.setProperty(1705, new FontSignatureValue(signature));
   }

   // Passes the embed element on to the parent listener and records the range it occupied.
   public final void recordEmbed(String name, Attributes attributes) throws IOException {
      ParseListener parentListener = (ParseListener)this.parent.get();
      // For example, a record end of 100 before and 160 after gives a range that starts at 100
      // with length 60.
      int start = parentListener.getRecordEnd();
      parentListener.onStartElement(name, attributes);
      parentListener.onEndElement(name);
      int end = parentListener.getRecordEnd();
      this.ranges.add(new EmbedRange(StreamType.EMBEDDED, start, end - start));
   }

   @Override
   public final void onStartElement(String name, Attributes attributes, XmlStreamParser context) throws XmlParseException {
      super.onStartElement(name, attributes, context);
      String fontName = this.getAttribute(attributes, "name", context);
      this.properties = new FontDef();
      this.properties.setProperty(1700, new StringProperty(fontName));
      this.ranges = new ArrayList();
   }
}
