package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles a num element. Its abstractNumId and lvlOverride children fill a NumberingDefinition
 * that is passed to the writer under numId.
 */
public final class NumHandler extends AbstractElement implements LevelOverrideListener, IntegerListener {
   protected IntegerHandler abstractNumIdHandler;
   protected boolean finished;
   protected LevelOverrideHandler lvlOverrideHandler;
   protected WeakReference numberingRef;
   protected NumberingDefinition props;

   public NumHandler(DocumentWriter2 var1) {
      super("num");
      if(var1 != null) {
         this.numberingRef = new WeakReference(var1);
      }

      this.abstractNumIdHandler = new IntegerHandler("abstractNumId", this);
      // The writer must be non-null, because it is dereferenced here.
      this.lvlOverrideHandler = new LevelOverrideHandler(this, (DocumentWriter2)this.numberingRef.get());
   }

   @Override
   public final void handleStart(XmlStreamParser var1, String var2, Attributes var3) throws XmlParseException {
      // Child names are compared with the namespace prefix prepended. Any other child throws.
      String var4 = var1.findNamespaceByIndex(-1).prefix;
      if(this.finished) {
         throw new XmlParseException();
      } else if(var2.compareTo(String.valueOf(var4) + "abstractNumId") == 0) {
         this.startChild(this.abstractNumIdHandler, var1, var2, var3);
      } else if(var2.compareTo(String.valueOf(var4) + "lvlOverride") == 0) {
         this.startChild(this.lvlOverrideHandler, var1, var2, var3);
      } else {
         throw new XmlParseException();
      }
   }

   @Override
   public final void onIntegerValue(IntParser var1) {
      int var2 = ((Integer)var1.getValue()).intValue();
      // The abstractNumId is mapped through the writer's getCountAt before it is stored.
      var2 = ((DocumentWriter2)this.numberingRef.get()).getCountAt(var2);
      this.props.setProperty(800, Bitmap2.valueOf(var2));
   }

   @Override
   public final void setLevelOverride(NestedPropertyValue var1, int var2) {
      // Overrides for level 9 and above are not stored.
      if(var2 < 9) {
         this.props.setProperty(NumberingDefinition.levelKeys[var2], var1);
      }

   }

   @Override
   public final void onStartElement(String var1, Attributes var2, XmlStreamParser var3) throws XmlParseException {
      super.onStartElement(var1, var2, var3);
      this.finished = false;
      this.props = new NumberingDefinition();
      // The numId attribute is required. A missing numId or a non-numeric value aborts parsing.
      if(var2.getLength() < 1) {
         throw new XmlParseException();
      } else {
         var1 = this.getAttribute(var2, "numId", var3);
         if(var1 != null) {
            try {
               int var5 = (new Integer(var1)).intValue();
               ((DocumentWriter2)this.numberingRef.get()).removeStyleAt(this.props, var5);
            } catch (NumberFormatException var4) {
               throw new XmlParseException();
            }
         } else {
            throw new XmlParseException();
         }
      }
   }
}
