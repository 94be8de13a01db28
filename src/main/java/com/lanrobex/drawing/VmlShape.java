/*
 * Holds a paragraph block's attributes and routes each child passed to addChild into a typed
 * field, keeping all of them in order in a private list. Its chain matches TableCellProps up to
 * the InkNode branch and then adds GradientGroup and MarkerGroup branches, so it recognises the
 * most child kinds among the VmlShapeNode subclasses here. Fill, stroke, textbox, imageData, lock
 * and anchorLock are inherited targets, and Shadow children go through the inherited addShadow.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Paragraph block settings, including its borders, fill, shading, gradient
 * and marker.
 */
public class VmlShape extends VmlShapeNode {
	public String adj;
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
	 * use "custom" and "straight". A non-String entry throws ClassCastException at construction.
	 */
	public String alignment = (String) Defaults.values.get("left");
	public String horizontalAlignment;
	public String layout;
	public String styleName;
	public Edge bottomEdge;
	public Edge rightEdge;
	
	public ChildGroup childGroup;
	/**
	 * TextDataNode children go here, whereas the table props store them as cellSpacing.
	 */
	public TextDataNode fillEffect;
	public InkNode shading;
	/**
	 * Set only from GradientGroup children in addChild; marker below is likewise set only from
	 * MarkerGroup children.
	 */
	public GradientGroup gradient;
	public MarkerGroup marker;
	public String customKind = (String) Defaults.values.get("custom");
	public String connectorType = (String) Defaults.values.get("straight");
	public String shapeKind;
	public String dashStyle;
	public String lineCap;
	public String lineJoin;
	public String indentStart;
	public String indentEnd;
	public String spaceAfter;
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
	 * Appends first, then assigns through the first class test that matches, so a child that is an
	 * instance of two tested classes fills only the earlier field. A later child of a kind
	 * replaces the earlier one in its field. Hyperlink goes to fill and Picture to imageData. Null
	 * children and untested kinds are kept only in the list.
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
			// Edges are routed by exact, case-sensitive name. An edge named "Left" or "column"
			// sets no field and stays only in the list.
			Edge edge = (Edge) child;
			// compareTo is called on edge.name, so a null name throws NullPointerException, and
			// the edge stays listed because the append already ran.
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
			fillEffect = (TextDataNode) child;
		else if (InkNode.class.isInstance(child))
			shading = (InkNode) child;
		else if (GradientGroup.class.isInstance(child))
			gradient = (GradientGroup) child;
		else if (MarkerGroup.class.isInstance(child))
			marker = (MarkerGroup) child;
	}
}
