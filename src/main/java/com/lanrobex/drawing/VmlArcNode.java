/*
 * Models an arc shape with start and end angle strings on top of the attribute fields and child
 * slots that ConnectorShape uses. The constructor sets three string defaults via
 * Defaults.converter. Children then arrive through addChild, which records each one in a private
 * list and assigns it to the first matching typed slot in a fixed order. Slots such as fill,
 * stroke, textbox, imageData, lock and anchorLock are inherited from VmlShapeNode.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class VmlArcNode extends VmlShapeNode {
   /**
    * Arc angles are kept as unparsed strings; nothing in this class reads or converts them.
    */
   public String startAngle;
   public String endAngle;
   public String name;
   public String category;
   public String fillType;
   public String outlineType;
   public BigInteger width;
   public BigInteger height;
   public BigInteger spacing;
   public String rotation;
   public String flipH;
   public String flipV;
   public String offsetX;
   public String offsetY;
   public String anchor;
   public String zOrder;
   public Float opacity;
   public String horizontalAlign;
   public String align;
   public String position;
   public String relativeTo;
   public String layout;
   public String verticalAlign;
   public String textDirection;
   public String size;
   public String lineColor;
   public String textColor;
   public String shadowColor;
   public String backColor;
   public VmlPathNode shape;
   public GroupList groupList;
   public ListContainer listContainer;
   public Drawing drawing;
   public Text text;
   public VmlSkew pattern;
   public ExtrusionNode chart;
   public Bookmark bookmark;
   public NamedBlock namedBlock;
   public SignatureLineNode frame;
   public Edge leftBorder;
   public Edge topBorder;
   public Edge rightBorder;
   public Edge bottomBorder;
   public ChildGroup childGroup;
   public TextDataNode fillEffect;
   public String styleId;
   public String geometry;
   public String kind;
   public String fillKind;
   public String outlineKind;
   public String lineStyle;
   public String lineDash;
   public String shadowKind;
   public String glowKind;
   public String glowColor;
   public String glowSize;
   public String softEdge;
   public String reflection;
   public String effect;
   public BigInteger order;
   public String caption;
   public String tooltip;
   public String description;
   public String arrowStart;
   public String arrowEnd;
   public String textAnchor;
   public String textWrap;
   public String connectorType;
   public Float alpha;
   public String altText;
   /**
    * Initialised at its declaration, so the list exists once field initialisers run, before the
    * constructor body. It records each addChild argument, null and unmatched types included.
    */
   private List children = new LinkedList();


   /**
    * Defaults go through Defaults.converter.convert and are cast to String. A non-String result
    * throws ClassCastException, and whatever String the converter returns, null included, becomes
    * the field value.
    */
   public VmlArcNode() {
      this.horizontalAlign = (String)com.lanrobex.drawing.Defaults.converter.convert("left");
      this.geometry = (String)com.lanrobex.drawing.Defaults.converter.convert("custom");
      this.connectorType = (String)com.lanrobex.drawing.Defaults.converter.convert("straight");
   }

   /**
    * Type dispatch follows the append: the first match wins, later children of one type replace
    * earlier ones in the slot, and null matches no isInstance check. Example: adding VmlPathNode
    * a, then VmlPathNode b, leaves shape == b and children holding [a, b].
    */
   public final void addChild(ElementNode child) {
      this.children.add(child);
      if(VmlPathNode.class.isInstance(child)) {
         this.shape = (VmlPathNode)child;
      } else if(GroupList.class.isInstance(child)) {
         this.groupList = (GroupList)child;
      } else if(ListContainer.class.isInstance(child)) {
         this.listContainer = (ListContainer)child;
      } else if(Hyperlink.class.isInstance(child)) {
         this.fill = (Hyperlink)child;
      } else if(VmlStrokeNode.class.isInstance(child)) {
         this.stroke = (VmlStrokeNode)child;
      } else if(Drawing.class.isInstance(child)) {
         this.drawing = (Drawing)child;
      } else if(VmlTextbox.class.isInstance(child)) {
         this.textbox = (VmlTextbox)child;
      } else if(Text.class.isInstance(child)) {
         this.text = (Text)child;
      } else if(Picture.class.isInstance(child)) {
         this.imageData = (Picture)child;
      } else if(VmlSkew.class.isInstance(child)) {
         this.pattern = (VmlSkew)child;
      } else if(ExtrusionNode.class.isInstance(child)) {
         this.chart = (ExtrusionNode)child;
      } else if(Bookmark.class.isInstance(child)) {
         this.bookmark = (Bookmark)child;
      } else if(LockData.class.isInstance(child)) {
         this.lock = (LockData)child;
      } else if(NamedBlock.class.isInstance(child)) {
         this.namedBlock = (NamedBlock)child;
      } else if(SignatureLineNode.class.isInstance(child)) {
         this.frame = (SignatureLineNode)child;
      } else if(Shadow.class.isInstance(child)) {
         // Shadow children are passed to the inherited addShadow instead of being held in a field
         // here.
         addShadow((Shadow) child);
      } else if(OutlineGroup.class.isInstance(child)) {
         this.anchorLock = (OutlineGroup)child;
      } else if(Edge.class.isInstance(child)) {
         Edge edge;
         // The border slot is chosen by exact, case-sensitive side text. A null side throws
         // NullPointerException, and an unknown side such as "Top" leaves the Edge only in
         // children.
         if((edge = (Edge)child).side.compareTo("left") == 0) {
            this.leftBorder = edge;
         } else if(edge.side.compareTo("top") == 0) {
            this.topBorder = edge;
         } else if(edge.side.compareTo("right") == 0) {
            this.rightBorder = edge;
         } else if(edge.side.compareTo("bottom") == 0) {
            this.bottomBorder = edge;
         }
      } else if(ChildGroup.class.isInstance(child)) {
         this.childGroup = (ChildGroup)child;
      } else if(TextDataNode.class.isInstance(child)) {
         this.fillEffect = (TextDataNode)child;
      }

   }
}
