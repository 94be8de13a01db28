/*
 * Parses a num element, a numbering instance that points to an abstract definition. The start tag
 * requires a numId, creates a fresh NumberingDefinition and registers it with the sink under that
 * id. The abstractNumId child then writes into it through this class's IntegerListener callback.
 * Each lvlOverride child is handled by a LevelOverrideHandler that calls setLevelOverride.
 * Children are matched by their full qualified name, built from the prefix of the namespace at
 * index -1, and any other child is a parse error.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class NumHandler extends AbstractElement implements LevelOverrideListener, IntegerListener {
   protected IntegerHandler abstractNumIdHandler;
   /**
    * Reset to false on each start tag; while it is true, any child start tag is rejected.
    */
   protected boolean finished;
   protected LevelOverrideHandler lvlOverrideHandler;
   /**
    * Weak reference to the sink, used for registration and for abstract numbering and style
    * lookups.
    */
   protected WeakReference numberingRef;
   protected NumberingDefinition props;

   public NumHandler(DocxReaderSink writer) {
      super("num");
      if(writer != null) {
         this.numberingRef = new WeakReference(writer);
      }

      this.abstractNumIdHandler = new IntegerHandler("abstractNumId", this);
      // A single override handler is reused for every lvlOverride child.
      this.lvlOverrideHandler = new LevelOverrideHandler(this, (DocxReaderSink)this.numberingRef.get());
   }

   @Override
   public final void handleStart(XmlStreamParser parser, String qname, Attributes attributes) throws XmlParseException {
      String prefix = parser.findNamespaceByIndex(-1).prefix;
      if(this.finished) {
         throw new XmlParseException();
      } else if(qname.compareTo(String.valueOf(prefix) + "abstractNumId") == 0) {
         this.startChild(this.abstractNumIdHandler, parser, qname, attributes);
      } else if(qname.compareTo(String.valueOf(prefix) + "lvlOverride") == 0) {
         this.startChild(this.lvlOverrideHandler, parser, qname, attributes);
      } else {
         throw new XmlParseException();
      }
   }

   @Override
   public final void onIntegerValue(IntParser parser) {
      int abstractNumId = ((Integer)parser.getValue()).intValue();
      // The abstractNumId is mapped through the writer's indexOfAbstractNum before it is stored.
      abstractNumId = ((DocxReaderSink)this.numberingRef.get()).indexOfAbstractNum(abstractNumId);
      // Key 800 holds the mapped index, not the raw abstractNumId.
      this.props.setProperty(800, IntProperty.valueOf(abstractNumId));
   }

   @Override
   public final void setLevelOverride(NestedPropertyValue levelValue, int level) {
      // Levels 0 to 8 map to levelKeys slots, and LevelOverrideHandler only reports those levels.
      if(level < 9) {
         this.props.setProperty(NumberingDefinition.levelKeys[level], levelValue);
      }

   }

   @Override
   public final void onStartElement(String var1, Attributes attributes, XmlStreamParser context) throws XmlParseException {
      super.onStartElement(var1, attributes, context);
      this.finished = false;
      this.props = new NumberingDefinition();
      // The numId attribute is required. A missing numId or a non-numeric value aborts parsing.
      if(attributes.getLength() < 1) {
         throw new XmlParseException();
      } else {
         var1 = this.getAttribute(attributes, "numId", context);
         if(var1 != null) {
            try {
               // For example, numId "12" registers the definition as number 12.
               int numId = (new Integer(var1)).intValue();
               ((DocxReaderSink)this.numberingRef.get()).addNum(this.props, numId);
            } catch (NumberFormatException e) {
               throw new XmlParseException();
            }
         } else {
            throw new XmlParseException();
         }
      }
   }
}
