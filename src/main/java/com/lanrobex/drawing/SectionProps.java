/*
 * Holds a section block's attributes as public fields, and sorts each child passed to addChild
 * into a typed field by its class, while a private list keeps every child in order. Unlike
 * TableCellProps, TableProps, TableRowProps and VmlShape, it extends ElementNode directly. It
 * stores each kind it recognises in a field declared here, including the hyperlink, borders,
 * picture, shadow and outline children. Nothing in this class validates or converts the attribute
 * values.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Properties of a section block.
 */
public class SectionProps extends ElementNode {
	public String verticalAlignment;
	public String backgroundColor;
	public String borderColor;
	public String fontFamily;
	public String fontStyle;
	public BigInteger width;
	public BigInteger height;
	public BigInteger spacing;
	public String customKind;
	public String rotation;
	public String flipHorizontal;
	public String flipVertical;
	public String hidden;
	public String name;
	public String description;
	public String plainText;
	public String units;
	public Float opacity;
	public String connectorType;
	public String direction;
	public String wrap;
	public String anchor;
	public String autoFit;
	public String horizontalAlignment;
	public String layout;
	public String styleName;
	public String shapeKind;
	public String dashStyle;
	public String lineCap;
	public String lineJoin;
	public String indentStart;
	public VmlPathNode shape;
	public GroupList groupList;
	public ListContainer listContainer;
	public Hyperlink hyperlink;
	public VmlStrokeNode borders;
	public Drawing drawing;
	/**
	 * Receives VmlTextbox children, not ListContainer ones, which go to listContainer.
	 */
	public VmlTextbox listContainer2;
	public Text text;
	public Picture picture;
	public VmlSkew pattern;
	public ExtrusionNode chart;
	public Bookmark bookmark;
	public LockData lock;
	public NamedBlock namedBlock;
	public SignatureLineNode frame;
	public Shadow shadow;
	public OutlineGroup outlineGroup;
	public Edge leftEdge;
	public Edge topEdge;
	public Edge rightEdge;
	public Edge bottomEdge;
	public ChildGroup childGroup;
	/**
	 * Receives TextDataNode children. This class has no InkNode branch, so an InkNode child is
	 * only listed.
	 */
	public TextDataNode fill;
	public NamedBlockAlt namedBlockAlt;
	public String id;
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
	public String alignment;
	
	private List children = new LinkedList();
	/**
	 * Appends the child, then walks an if-else chain by class. Only the first matching branch
	 * assigns, so a child that is an instance of several tested classes lands in one field. A
	 * later child of the same kind overwrites its field, leaving the earlier one only in the list.
	 * Children of untested classes, such as InkNode or GradientGroup, and null children are only
	 * listed.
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
			hyperlink = (Hyperlink) child;
		else if (VmlStrokeNode.class.isInstance(child))
			borders = (VmlStrokeNode) child;
		else if (Drawing.class.isInstance(child))
			drawing = (Drawing) child;
		else if (VmlTextbox.class.isInstance(child))
			listContainer2 = (VmlTextbox) child;
		else if (Text.class.isInstance(child))
			text = (Text) child;
		else if (Picture.class.isInstance(child))
			picture = (Picture) child;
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
			shadow = (Shadow) child;
		else if (OutlineGroup.class.isInstance(child))
			outlineGroup = (OutlineGroup) child;
		else if (Edge.class.isInstance(child)) {
			// Edges are routed by name rather than class. Only an exact, case-sensitive "left",
			// "top", "right" or "bottom" picks a field, so an edge named "Left" or "column" stays
			// only in the list.
			Edge edge = (Edge) child;
			// edge.name must be non-null, because compareTo is called on it. A null name throws
			// NullPointerException after the edge has already been listed.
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
			fill = (TextDataNode) child;
		else if (NamedBlockAlt.class.isInstance(child))
			namedBlockAlt = (NamedBlockAlt) child;
	}
}
