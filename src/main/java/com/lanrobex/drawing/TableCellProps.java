/*
 * Holds a table cell's attributes and sorts each child passed to addChild into a typed field,
 * while the private list keeps every child in the order added. Several targets, such as fill,
 * stroke, textbox, imageData, lock and anchorLock, are not declared here and so are inherited.
 * Shadow children are handed to the inherited addShadow rather than stored in a field. Three
 * string fields start from Defaults.values lookups instead of null.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Properties of a table cell. Every child is kept in order; known child kinds
 * are also stored in their own fields.
 */
public class TableCellProps extends VmlShapeNode {
	public String points;
	public String verticalAlignment;
	public String backgroundColor;
	public String borderColor;
	public String fontFamily;
	public String fontStyle;
	public BigInteger width;
	public BigInteger height;
	public BigInteger spacing;
	public String rotation;
	public String flipHorizontal;
	public String flipVertical;
	public String hidden;
	public String name;
	public String description;
	public String plainText;
	public String units;
	public Float opacity;
	public String direction;
	public String anchor;
	public String autoFit;
	/**
	 * Starts as the Defaults.values entry for key "left", cast to String. An entry of another type
	 * makes construction throw ClassCastException.
	 */
	public String alignment = (String) Defaults.values.get("left");
	public String horizontalAlignment;
	public String layout;
	public String styleName;
	public TextDataNode cellSpacing;
	/**
	 * Filled from a InkNode child. TableRowProps and TableProps have no such branch, so there a
	 * InkNode is only kept in the list.
	 */
	public InkNode shading;
	/**
	 * Read the same way with key "custom", and connectorType below with "straight". Both lookups
	 * run each time an instance is built.
	 */
	public String customKind = (String) Defaults.values.get("custom");
	public String connectorType = (String) Defaults.values.get("straight");
	public String shapeKind;
	public String dashStyle;
	public String lineCap;
	public String lineJoin;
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
	public Edge leftEdge;
	public Edge topEdge;
	public Edge rightEdge;
	public Edge bottomEdge;
	public ChildGroup childGroup;
	public String type;
	public String ref;
	public String label;
	public String target;
	public String source;
	public String prefix;
	public String suffix;
	public String language;
	public String format;
	public String mode;
	public String kind;
	public String tag;
	public BigInteger count;
	public String content;
	public String font;
	public String accent;
	public String inset;
	public String margin;
	public String padding;
	public String unit;
	public Float scale;
	public String caption;
	public String note;
	
	private List children = new LinkedList();
	/**
	 * Appends, then tests classes in a fixed order. The first match wins, and a later child of
	 * that kind replaces the earlier one in its field. Hyperlink children go to fill and Picture
	 * children to imageData, not to fields named after them. A null child, or one of an untested
	 * class, is listed without setting anything.
	 */
	public final void addChild(ElementNode child) {
		children.add(child);
		if (VmlPathNode.class.isInstance(child))
			shape = (VmlPathNode) child;
		else if (GroupList.class.isInstance(child))
			groupList = (GroupList) child;
		else if (ListContainer.class.isInstance(child))
			listContainer = (ListContainer) child;
		else if (Hyperlink.class.isInstance(child))
			fill = (Hyperlink) child;
		else if (VmlStrokeNode.class.isInstance(child))
			stroke = (VmlStrokeNode) child;
		else if (Drawing.class.isInstance(child))
			drawing = (Drawing) child;
		else if (VmlTextbox.class.isInstance(child))
			textbox = (VmlTextbox) child;
		else if (Text.class.isInstance(child))
			text = (Text) child;
		else if (Picture.class.isInstance(child))
			imageData = (Picture) child;
		else if (VmlSkew.class.isInstance(child))
			pattern = (VmlSkew) child;
		else if (ExtrusionNode.class.isInstance(child))
			chart = (ExtrusionNode) child;
		else if (Bookmark.class.isInstance(child))
			bookmark = (Bookmark) child;
		else if (LockData.class.isInstance(child))
			lock = (LockData) child;
		else if (NamedBlock.class.isInstance(child))
			namedBlock = (NamedBlock) child;
		else if (SignatureLineNode.class.isInstance(child))
			frame = (SignatureLineNode) child;
		else if (Shadow.class.isInstance(child))
			addShadow((Shadow) child);
		else if (OutlineGroup.class.isInstance(child))
			anchorLock = (OutlineGroup) child;
		else if (Edge.class.isInstance(child)) {
			// Edges are picked by exact, case-sensitive name. Any other name, for example "column"
			// or "Left", leaves the edge only in the list.
			Edge edge = (Edge) child;
			// A null name throws NullPointerException from compareTo before any edge field is set,
			// though the edge is already in the list.
			if (edge.name.compareTo("left") == 0)
				leftEdge = edge;
			else if (edge.name.compareTo("top") == 0)
				topEdge = edge;
			else if (edge.name.compareTo("right") == 0)
				rightEdge = edge;
			else if (edge.name.compareTo("bottom") == 0)
				bottomEdge = edge;
		}
		else if (ChildGroup.class.isInstance(child))
			childGroup = (ChildGroup) child;
		else if (TextDataNode.class.isInstance(child))
			cellSpacing = (TextDataNode) child;
		else if (InkNode.class.isInstance(child))
			shading = (InkNode) child;
	}
}
