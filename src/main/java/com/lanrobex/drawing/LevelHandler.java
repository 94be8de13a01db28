/*
 * Parses one lvl element into a LevelProperties object and, at the end tag, reports it with its
 * level index to a LevelListener; AbstractNumHandler and LevelOverrideHandler implement that
 * interface. The start tag reads ilvl and creates the properties object, so it must run before any
 * child. Children such as lvlRestart, pStyle, isLgl, suff and lvlText reach back through their
 * owner reference to write keyed properties. lvlJc, numFmt, pPr and rPr report through the sink
 * interfaces this class implements.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

//LevelHandler(LevelListener, owner documentwriter)
public final class LevelHandler extends ContainerHandler implements JcListener, NumFmtListener, ParagraphSink, RunPropertiesSink {
   /**
    * Level index from 0 to 8, taken from the ilvl attribute.
    */
   protected int level;
   protected WeakReference listener;
   protected LevelProperties lvlProps;
   /**
    * Sink that ParagraphStyleHandler uses to turn a pStyle name into a style index.
    */
   protected WeakReference numberingRef;

   public LevelHandler(LevelListener levelListener, DocxReaderSink writer) {
      super("lvl");
      if(writer != null) {
         this.numberingRef = new WeakReference(writer);
      }

      if(levelListener != null) {
         this.listener = new WeakReference(levelListener);
      }

      // lvlPicBulletId and legacy have null handlers, and the pPr and rPr handlers receive this
      // class as their sink along with the writer.
      this.children = new ChildSpec[]{
    		  new ChildElement("start", new IntegerHandler("start", new LevelStartHandler(this))), 
    		  new ChildElement("numFmt", new NumFmtHandler("numFmt", this)), 
    		  new ChildElement("lvlRestart", new IntegerHandler("lvlRestart", new LevelRestartHandler(this))), 
    		  new ChildElement("pStyle", new EnumHandler("pStyle", new ParagraphStyleHandler(this))), 
    		  new ChildElement("isLgl", new BooleanElement("isLgl", new IsLegalHandler(this))), 
    		  new ChildElement("suff", new EnumHandler("suff", new SuffixHandler(this))), 
    		  new ChildElement("lvlText", new EnumHandler("lvlText", new LevelTextHandler(this))), 
    		  new ChildElement("lvlPicBulletId", null), 
    		  new ChildElement("legacy", null), 
    		  new ChildElement("lvlJc", new JcHandler(this)), 
    		  new ChildElement("pPr", new ParagraphPropertiesHandler(this, writer)), 
    		  new ChildElement("rPr", new RunPropertiesHandler(this, writer))};
   }

   @Override
   protected final void onEnd(XmlStreamParser context) {
      // Without a listener the parsed level is dropped.
      if(this.listener != null) {
         ((LevelListener)this.listener.get()).setLevel(this.lvlProps, this.level);
      }

   }

   @Override
   public final void setAlignment(IntProperty alignment) {
      this.lvlProps.setProperty(908, alignment);
   }

   @Override
   public final void applyProps(ParagraphPropertyBag paragraphProps, KeyedPropertyBag style, FrameRef frame) {
      // Only the paragraph properties are kept; the style and frame arguments are not stored.
      this.lvlProps.setProperty(909, new NestedPropertyValue(paragraphProps));
   }

   @Override
   public final void accept(KeyedPropertyBag properties) {
      this.lvlProps.setProperty(910, new NestedPropertyValue(properties));
   }

   @Override
   public final void setNumFormat(IntProperty format) {
      this.lvlProps.setProperty(902, format);
   }

   @Override
   public final void onStartElement(String name, Attributes attributes, XmlStreamParser context) throws XmlParseException {
      super.onStartElement(name, attributes, context);
      name = this.getAttribute(attributes, "ilvl", context);
      boolean valid = false;
      int levelIndex = 0;
      if(name != null) {
         // only the first digit of the level index is read
         levelIndex = name.charAt(0) - 48;
         valid = false;
         // The 0 to 8 bound matches the level < 9 check that listeners apply before indexing
         // levelKeys.
         if(levelIndex >= 0) {
            // For example, ilvl "3" gives '3' - 48 = 3 and passes, "9" gives 9 and fails, and "a"
            // gives 49 and fails.
            if(levelIndex < 9) {
               valid = true;
            } else {
               valid = false;
            }
         }  
      }

      if(!valid) {
         // A missing ilvl or an out-of-range digit aborts parsing, and lvlProps and level keep
         // their previous values.
         throw new XmlParseException();
      } else {
         // A fresh object is created per lvl element, so each listener call receives its own
         // properties.
         this.lvlProps = new LevelProperties();
         this.level = levelIndex;
      }
   }
}
