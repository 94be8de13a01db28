/*
 * Holds a table row's attributes and routes each child passed to addChild into a typed field,
 * keeping every child in order in a private list. It uses the same branch order as TableProps,
 * ending at TextDataNode. Fill, stroke, textbox, imageData, lock and anchorLock are inherited
 * targets. Shadow children go through the inherited addShadow instead of a field.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Properties of a table row.
 */
public class TableRowProps extends VmlShapeNode {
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
	 * Starts as the Defaults.values entry for "left", cast to String; customKind and connectorType
	 * use "custom" and "straight". A non-String entry throws ClassCastException when the row props
	 * are built.
	 */
	public String alignment = (String) Defaults.values.get("left");
	public String horizontalAlignment;
	public String layout;
	public String styleName;
	public String customKind = (String) Defaults.values.get("custom");
	public String connectorType = (String) Defaults.values.get("straight");
	public String shapeKind;
	public String dashStyle;
	public String lineCap;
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
	/**
	 * A TextDataNode child lands here. A InkNode child has no branch in this class and is only kept in the
	 * children list.
	 */
	public TextDataNode cellSpacing;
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
	 * Appends, then assigns through the first class test that matches. A later child of the same
	 * kind replaces the field value, and the earlier child remains only in the list. Hyperlink
	 * goes to fill and Picture to imageData. Null children and untested kinds, such as
	 * GradientGroup, are only listed.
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
			// The side is chosen by exact, case-sensitive name. A name outside "left", "top",
			// "right" and "bottom" leaves the edge only in the list.
			Edge edge = (Edge) child;
			// A null name throws NullPointerException from compareTo after the edge has been
			// listed.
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
	}
}
