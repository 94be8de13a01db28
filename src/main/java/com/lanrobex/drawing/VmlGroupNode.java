/*
 * Models a group shape that can contain other shapes, including nested groups, together with a
 * subset of the shape attribute fields. The constructor sets horizontalAlign and geometry
 * defaults. addChild then appends every child to a private list and stores it in the first typed
 * slot whose check matches, while iterator() walks that list in insertion order. The typed slots
 * are extra references into the same list, so each stored child is reachable both ways.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Group node that takes the child kinds of VmlArcNode plus nested groups, shape properties,
 * styles, connectors, VML shapes, table properties and content nodes. A TextDataNode child lands in fill
 * here, not in a fillEffect field.
 */
public class VmlGroupNode extends VmlShapeNode {
   /**
    * Attribute fields. Of these, only horizontalAlign and geometry receive values within this
    * class, from the constructor, and the rest stay null unless assigned from outside.
    */
   public String editAs;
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
   public String horizontalAlign;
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
   public String styleId;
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
   public Float alpha;
   public TextDataNode fillEffect;
   /**
    * Typed as this class, so a group can hold a group, each with its own children list and slots.
    */
   public VmlGroupNode groupShape;
   public VmlShape paragraphBorders;
   public SectionProps sectionProps;
   public VmlArcNode shapeProperties;
   public VmlCurveNode shapeStyle;
   public ConnectorShape connector;
   public VmlLine vmlLine;
   public VmlOval vmlOval;
   public TableCellProps cellProps;
   public TableRowProps rowProps;
   public TableProps tableProps;
   public ContentNode contentNode;
   public String altText;
   public String geometry;
   /**
    * Assigned in the constructor rather than at declaration; both iterator() and addChild read it.
    */
   private List children;


   /**
    * Sets the horizontalAlign and geometry defaults. Unlike VmlArcNode, there is no
    * connectorType field or default here.
    */
   public VmlGroupNode() {
      this.horizontalAlign = (String)com.lanrobex.drawing.Defaults.converter.convert("left");
      this.geometry = (String)com.lanrobex.drawing.Defaults.converter.convert("custom");
      this.children = new LinkedList();
   }

   /**
    * Returns the live iterator of the LinkedList, in insertion order. Calling addChild while it is
    * in use makes its next step throw ConcurrentModificationException. Its remove() takes a node
    * out of children without clearing the typed slot that may still point to it.
    */
   public final Iterator iterator() {
      return this.children.iterator();
   }

   /**
    * Every child is appended, including unmatched types and null. A nested VmlGroupNode is kept
    * both in children and in groupShape, and groupShape holds only the last one added.
    */
   public final void addChild(ElementNode child) {
      this.children.add(child);
      // Checks run top to bottom and stop at the first match, so each child fills at most one
      // slot, and a slot ends up with the most recent child that reached it.
      if(VmlPathNode.class.isInstance(child)) {
         this.shape = (VmlPathNode)child;
      } else if(GroupList.class.isInstance(child)) {
         this.groupList = (GroupList)child;
      } else if(ListContainer.class.isInstance(child)) {
         this.listContainer = (ListContainer)child;
      } else if(Hyperlink.class.isInstance(child)) {
         // Hyperlink children are stored in the inherited fill field.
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
         addShadow((Shadow) child);
      } else if(OutlineGroup.class.isInstance(child)) {
         this.anchorLock = (OutlineGroup)child;
      } else if(Edge.class.isInstance(child)) {
         Edge edge;
         // The Edge side picks the border by exact, case-sensitive match. A null side throws
         // NullPointerException, and an Edge with side "Bottom" or any other unlisted text fills
         // no border slot.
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
         // A TextDataNode goes to fillEffect. This test precedes the group, shape and table checks
         // below, so it wins for a node that is also one of those types.
         this.fillEffect = (TextDataNode)child;
      } else if(VmlGroupNode.class.isInstance(child)) {
         // Each sibling shape kind gets one slot, so with several VmlArcNode children only the
         // last is in shapeProperties and the others are reachable only through iterator().
         this.groupShape = (VmlGroupNode)child;
      } else if(VmlShape.class.isInstance(child)) {
         this.paragraphBorders = (VmlShape)child;
      } else if(SectionProps.class.isInstance(child)) {
         this.sectionProps = (SectionProps)child;
      } else if(VmlArcNode.class.isInstance(child)) {
         this.shapeProperties = (VmlArcNode)child;
      } else if(VmlCurveNode.class.isInstance(child)) {
         this.shapeStyle = (VmlCurveNode)child;
      } else if(ConnectorShape.class.isInstance(child)) {
         this.connector = (ConnectorShape)child;
      } else if(VmlLine.class.isInstance(child)) {
         this.vmlLine = (VmlLine)child;
      } else if(VmlOval.class.isInstance(child)) {
         this.vmlOval = (VmlOval)child;
      } else if(TableCellProps.class.isInstance(child)) {
         this.cellProps = (TableCellProps)child;
      } else if(TableRowProps.class.isInstance(child)) {
         this.rowProps = (TableRowProps)child;
      } else if(TableProps.class.isInstance(child)) {
         this.tableProps = (TableProps)child;
      } else if(ContentNode.class.isInstance(child)) {
         this.contentNode = (ContentNode)child;
      }

   }
}
