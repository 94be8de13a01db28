/*
 * Parses an lvlOverride element. Its ilvl attribute picks the level, an optional startOverride
 * child supplies a start value, and an optional nested lvl is parsed by a LevelHandler that hands
 * its properties back through setLevel. At the end tag the start value is written into those
 * properties as key 901. The properties are then sent, wrapped in a NestedPropertyValue, to the
 * listener.
 */
package com.lanrobex.drawing;

import org.xml.sax.Attributes;

public final class LevelOverrideHandler extends ContainerHandler implements LevelListener {
   protected int level;
   protected LevelOverrideListener listener;
   protected LevelProperties props;
   /**
    * Set by StartOverrideHandler; -1 means no start value was accepted.
    */
   protected int startOverride;

   public LevelOverrideHandler(LevelOverrideListener overrideListener, DocxReaderSink writer) {
      super("lvlOverride");
      this.listener = overrideListener;
      this.children = new ChildSpec[]{new ChildElement("startOverride", new IntegerHandler("startOverride", new StartOverrideHandler(this))), new ChildElement("lvl", new LevelHandler(this, writer))};
   }

   @Override
   protected final void onEnd(XmlStreamParser parser) throws XmlParseException {
      super.onEnd(parser);
      // Without a nested lvl, props stays null and nothing is reported, even if a startOverride
      // was given.
      if(this.listener != null && this.props != null && this.level != -1) {
         if(this.startOverride != -1) {
            this.props.setProperty(901, IntProperty.valueOf(this.startOverride));
         }

         NestedPropertyValue levelValue = new NestedPropertyValue(this.props);
         this.listener.setLevelOverride(levelValue, this.level);
      }

   }

   @Override
   public final void setLevel(LevelProperties levelProps, int levelIndex) {
      // The nested lvl's own index is ignored; the override's ilvl decides the level.
      this.props = levelProps;
   }

   @Override
   public final void onStartElement(String var1, Attributes attributes, XmlStreamParser context) throws XmlParseException {
      super.onStartElement(var1, attributes, context);
      // Reset for each element so that values from a previous override do not carry over.
      this.props = null;
      this.level = -1;
      this.startOverride = -1;
      var1 = this.getAttribute(attributes, "ilvl", context);
      boolean valid = false;
      if(var1 != null) {
         int levelIndex = var1.charAt(0) - 48;
         valid = false;
         if(levelIndex >= 0) {
            if(levelIndex <= 8) {
               this.level = levelIndex;
               valid = true;
            } else {
               valid = false;
            }
         }
      }

      if(!valid) {
         throw new XmlParseException();
      }
   }
}
