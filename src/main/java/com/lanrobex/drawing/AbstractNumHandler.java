/*
 * Parses an abstractNum element into a NumberingDefinition for the DocxReaderSink. Each start tag
 * creates a fresh definition and, when an abstractNumId attribute is present, registers it with
 * the sink under that id. Child handlers then fill it. multiLevelType, styleLink and numStyleLink
 * write into props through small listener classes, and each lvl is parsed by a LevelHandler that
 * calls back setLevel.
 */
package com.lanrobex.drawing;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public final class AbstractNumHandler extends ContainerHandler implements LevelListener {
   /**
    * Held weakly; the styleLink and numStyleLink handlers reach through it to look up style
    * indexes.
    */
   protected WeakReference numberingRef;
   /**
    * Definition being filled for the current abstractNum; it is replaced on every start tag.
    */
   protected NumberingDefinition props;

   public AbstractNumHandler(DocxReaderSink writer) {
      super("abstractNum");
      if(writer != null) {
         this.numberingRef = new WeakReference(writer);
      }

      // nsid, tmpl and name are listed with a null handler, and the lvl handler receives the sink
      // read back from numberingRef.
      this.children = new ChildSpec[]{new ChildElement("nsid", null), new ChildElement("multiLevelType", new EnumHandler("multiLevelType", new MultiLevelTypeHandler(this))), new ChildElement("tmpl", null), new ChildElement("name", null), new ChildElement("styleLink", new EnumHandler("styleLink", new StyleLinkHandler(this))), new ChildElement("numStyleLink", new EnumHandler("numStyleLink", new NumStyleLinkHandler(this))), new ChildElement("lvl", new LevelHandler(this, (DocxReaderSink)this.numberingRef.get()))};
   }

   @Override
   public final void setLevel(LevelProperties levelProps, int level) {
      // Levels 0 to 8 each have a slot; for example, level 2 stores the nested LevelProperties
      // under levelKeys[2].
      if(level < 9) {
         this.props.setProperty(NumberingDefinition.levelKeys[level], new NestedPropertyValue(levelProps));
      }

   }

   @Override
   public final void onStartElement(String name, Attributes attributes, XmlStreamParser context) throws XmlParseException {
      super.onStartElement(name, attributes, context);
      // A new definition is created for each abstractNum. Children write into it after it has been
      // passed to addAbstractNum.
      this.props = new NumberingDefinition();
      // The id is read whenever the element carries attributes. Without abstractNumId,
      // addAbstractNum is never called.
      if(attributes.getLength() >= 1) {
         name = this.getAttribute(attributes, "abstractNumId", context);
         if(name != null) {
            try {
               // For example, an id of "5" registers the definition as abstract numbering 5.
               int id = (new Integer(name)).intValue();
               ((DocxReaderSink)this.numberingRef.get()).addAbstractNum(this.props, id);
            } catch (NumberFormatException e) {
               // A non-numeric id such as "x" surfaces as a parse error, not a
               // NumberFormatException.
               throw new XmlParseException();
            }
         }
      }

   }
}
