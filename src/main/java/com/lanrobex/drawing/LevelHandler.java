package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

//LevelHandler(LevelListener, owner documentwriter)
public final class LevelHandler extends ContainerHandler implements JcListener, NumFmtListener, ParagraphSink, RunPropertiesSink {
   protected int level;
   protected WeakReference listener;
   protected LevelProperties lvlProps;
   protected WeakReference numberingRef;

   /**
    * Either argument may be null. The listener is checked before use, but the writer reference is
    * not.
    */
   public LevelHandler(LevelListener var1, DocumentWriter2 var2) {
      super("lvl");
      if(var2 != null) {
         this.numberingRef = new WeakReference(var2);
      }

      if(var1 != null) {
         this.listener = new WeakReference(var1);
      }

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
    		  new ChildElement("pPr", new ParagraphPropertiesHandler(this, var2)), 
    		  new ChildElement("rPr", new RunPropertiesHandler(this, var2))};
   }

   @Override
   protected final void onEnd(XmlStreamParser var1) {
      // The level is reported only when a listener was given. LevelOverrideHandler keeps these
      // properties as its replacement level.
      if(this.listener != null) {
         ((LevelListener)this.listener.get()).setLevel(this.lvlProps, this.level);
      }

   }

   @Override
   public final void setAlignment(Bitmap2 var1) {
      this.lvlProps.setProperty(908, var1);
   }

   @Override
   public final void applyProps(ParagraphPropertyBag var1, KeyedPropertyBag var2, FrameRef var3) {
      // Only the paragraph property bag is kept. The other two arguments are not used.
      this.lvlProps.setProperty(909, new NestedPropertyValue(var1));
   }

   @Override
   public final void accept(KeyedPropertyBag var1) {
      this.lvlProps.setProperty(910, new NestedPropertyValue(var1));
   }

   @Override
   public final void setNumFormat(Bitmap2 var1) {
      this.lvlProps.setProperty(902, var1);
   }

   @Override
   public final void onStartElement(String var1, Attributes var2, XmlStreamParser var3) throws XmlParseException {
      super.onStartElement(var1, var2, var3);
      var1 = this.getAttribute(var2, "ilvl", var3);
      boolean var6 = false;
      int var4 = 0;
      // For example, ilvl "3" gives 3 and "12" gives 1. A missing ilvl, or a first character
      // outside '0' to '8', throws.
      if(var1 != null) {
         // only the first digit of the level index is read
         var4 = var1.charAt(0) - 48;
         var6 = false;
         // The 0 to 8 bound matches the var2 < 9 check that listeners apply before indexing
         // levelKeys.
         if(var4 >= 0) {
            if(var4 < 9) {
               var6 = true;
            } else {
               var6 = false;
            }
         }  
      }

      if(!var6) {
         throw new XmlParseException();
      } else {
         // lvlProps is recreated for each lvl element, so each level reported to the listener is a
         // separate object.
         this.lvlProps = new LevelProperties();
         this.level = var4;
      }
   }
}
