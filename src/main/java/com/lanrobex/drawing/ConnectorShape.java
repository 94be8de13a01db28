/*
 * Models a connector shape as public attribute fields for styling, size and text layout, typed
 * slots for recognised child nodes, and a private list of every child. The constructor seeds three
 * string defaults through Defaults.converter. Children are then passed to addChild one at a time,
 * which appends each to the list and stores it in the first typed slot whose class check matches,
 * in a fixed if-else order. Some slots, such as fill, stroke and lock, are fields inherited from
 * VmlShapeNode.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Connector node with the child dispatch of VmlArcNode and extra colour fields that addChild
 * never sets. A TextDataNode child is stored in fill.
 */
public class ConnectorShape extends VmlShapeNode {
   /**
    * Plain attribute fields. Within this class only the constructor assigns any of them
    * (horizontalAlign, geometry and connectorType), so the rest stay null unless set from outside.
    */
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
   public String foreColor;
   public String borderColor;
   public String highlightColor;
   public String gradientColor;
   public String patternColor;
   public String accentColor;
   public String outlineColor;
   public String bulletColor;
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
   public ChildGroup childGroup;
   public TextDataNode fillEffect;
   public Edge leftBorder;
   public Edge topBorder;
   public Edge rightBorder;
   public Edge bottomBorder;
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
    * Receives every argument of addChild in call order, before type dispatch, so it also keeps
    * null and children that match no slot; LinkedList allows null elements.
    */
   private List children;


   /**
    * Each default string goes through Defaults.converter.convert and is cast to String, so a
    * converter returning another type throws ClassCastException here.
    */
   public ConnectorShape() {
      this.horizontalAlign = (String)com.lanrobex.drawing.Defaults.converter.convert("left");
      this.geometry = (String)com.lanrobex.drawing.Defaults.converter.convert("custom");
      this.connectorType = (String)com.lanrobex.drawing.Defaults.converter.convert("straight");
      this.children = new LinkedList();
   }

   /**
    * Appends first, then dispatches. The checks run top to bottom and stop at the first match, so
    * a child that is an instance of several listed types fills only the earliest slot. A later
    * child of the same type overwrites the slot while children keeps both. isInstance is false for
    * null, so a null child only lands in the list.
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
         // A Hyperlink child is stored in the inherited fill slot; stroke, textbox, imageData,
         // lock and anchorLock below are inherited as well.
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
         // Shadows are handled by the inherited addShadow method rather than by a field of this
         // class.
         addShadow((Shadow) child);
      } else if(OutlineGroup.class.isInstance(child)) {
         this.anchorLock = (OutlineGroup)child;
      } else if(Edge.class.isInstance(child)) {
         Edge edge;
         // The side string selects the border by exact, case-sensitive match, where compareTo
         // returning 0 means equal. side must be non-null or compareTo throws
         // NullPointerException. An Edge with any other side, such as "Left", stays only in
         // children, and two Edges with side "top" leave topBorder on the second.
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
         // A TextDataNode is stored in fillEffect, not in fill.
         this.fillEffect = (TextDataNode)child;
      }

   }
}
