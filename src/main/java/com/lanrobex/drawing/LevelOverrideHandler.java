package com.lanrobex.drawing;

import org.xml.sax.Attributes;

/**
 * Collects one lvlOverride: its level index, an optional start override and optional replacement
 * level properties.
 */
public final class LevelOverrideHandler extends ContainerHandler implements LevelListener {
   protected int level;
   protected LevelOverrideListener listener;
   protected LevelProperties props;
   protected int startOverride;

   public LevelOverrideHandler(LevelOverrideListener var1, DocumentWriter2 var2) {
      super("lvlOverride");
      this.listener = var1;
      this.children = new ChildSpec[]{new ChildElement("startOverride", new IntegerHandler("startOverride", new StartOverrideHandler(this))), new ChildElement("lvl", new LevelHandler(this, var2))};
   }

   @Override
   protected final void onEnd(XmlStreamParser var1) throws XmlParseException {
      super.onEnd(var1);
      // The override is reported only when a nested lvl supplied properties. A startOverride with
      // no lvl is dropped.
      if(this.listener != null && this.props != null && this.level != -1) {
         // -1 means no in-range startOverride was seen in this element.
         if(this.startOverride != -1) {
            this.props.setProperty(901, Bitmap2.valueOf(this.startOverride));
         }

         NestedPropertyValue var2 = new NestedPropertyValue(this.props);
         this.listener.setLevelOverride(var2, this.level);
      }

   }

   @Override
   public final void setLevel(LevelProperties var1, int var2) {
      // The nested lvl's own ilvl is ignored. The override's ilvl decides which slot the
      // properties fill.
      this.props = var1;
   }

   @Override
   public final void onStartElement(String var1, Attributes var2, XmlStreamParser var3) throws XmlParseException {
      super.onStartElement(var1, var2, var3);
      // These fields are reset for each element because one handler instance serves every
      // lvlOverride.
      this.props = null;
      this.level = -1;
      this.startOverride = -1;
      var1 = this.getAttribute(var2, "ilvl", var3);
      boolean var6 = false;
      if(var1 != null) {
         // As in LevelHandler, only the first character is read, and only '0' to '8' is accepted.
         int var4 = var1.charAt(0) - 48;
         var6 = false;
         if(var4 >= 0) {
            if(var4 <= 8) {
               this.level = var4;
               var6 = true;
            } else {
               var6 = false;
            }
         }
      }

      if(!var6) {
         throw new XmlParseException();
      }
   }
}
