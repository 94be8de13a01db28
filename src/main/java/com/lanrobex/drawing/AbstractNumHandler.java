package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class AbstractNumHandler extends ContainerHandler implements LevelListener {
   protected WeakReference numberingRef;
   protected NumberingDefinition props;

   public AbstractNumHandler(DocumentWriter2 var1) {
      super("abstractNum");
      if(var1 != null) {
         this.numberingRef = new WeakReference(var1);
      }

      // The writer must be non-null, because its reference is dereferenced here to build the level
      // handler.
      this.children = new ChildSpec[]{new ChildElement("nsid", null), new ChildElement("multiLevelType", new EnumHandler("multiLevelType", new MultiLevelTypeHandler(this))), new ChildElement("tmpl", null), new ChildElement("name", null), new ChildElement("styleLink", new EnumHandler("styleLink", new StyleLinkHandler(this))), new ChildElement("numStyleLink", new EnumHandler("numStyleLink", new NumStyleLinkHandler(this))), new ChildElement("lvl", new LevelHandler(this, (DocumentWriter2)this.numberingRef.get()))};
   }

   @Override
   public final void setLevel(LevelProperties var1, int var2) {
      // Only levels 0 to 8 index levelKeys. LevelHandler already rejects any other ilvl before
      // calling this.
      if(var2 < 9) {
         this.props.setProperty(NumberingDefinition.levelKeys[var2], new NestedPropertyValue(var1));
      }

   }

   @Override
   public final void onStartElement(String var1, Attributes var2, XmlStreamParser var3) throws XmlParseException {
      super.onStartElement(var1, var2, var3);
      // A new definition is created for each abstractNum. Children write into it after it has been
      // passed to setStyleAt.
      this.props = new NumberingDefinition();
      // The id is read whenever the element carries attributes. Without abstractNumId,
      // setStyleAt is never called.
      if(var2.getLength() >= 1) {
         var1 = this.getAttribute(var2, "abstractNumId", var3);
         if(var1 != null) {
            try {
               // A non-numeric abstractNumId aborts parsing.
               int var5 = (new Integer(var1)).intValue();
               ((DocumentWriter2)this.numberingRef.get()).setStyleAt(this.props, var5);
            } catch (NumberFormatException var4) {
               throw new XmlParseException();
            }
         }
      }

   }
}
