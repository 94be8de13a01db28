package com.lanrobex.drawing;

/**
 * What every VML shape node (arc, curve, group, image, line, oval, polyline, rect, roundrect,
 * shape) holds for ShapeConverter: the attributes, under their VML names so that VmlShapeElement
 * copies them (fillcolor fills fillColor), and the child nodes of the shape's fill (v:fill), line
 * (v:stroke), picture (v:imagedata), lock (o:lock), wrap (w10:wrap), anchor lock (w10:anchorlock)
 * and text box (v:textbox).
 */
public abstract class VmlShapeNode extends ElementNode {
	public String id;
	public String title;
	public String style;
	public String fillColor;
	public String filled;
	public String strokeColor;
	public String stroked;
	public String strokeWeight;
	public String coordSize;
	public String coordOrigin;
	public String path;
	/**
	 * The shape type number (o:spt); the shape type a shape refers to (type) is looked up instead
	 * when it is null.
	 */
	public Short shapeType;

	public Hyperlink fill;
	public VmlStrokeNode stroke;
	public Picture imageData;
	public LockData lock;
	public Shadow wrap;
	public Shadow shadow;
	public OutlineGroup anchorLock;
	public VmlTextbox textbox;

	/**
	 * The style attribute's properties, or null when the shape has no style.
	 */
	public final VmlStyle getStyleMap() {
		return style == null ? null : new VmlStyle(style);
	}

	/**
	 * Keeps each child and puts the shape's fill, stroke, picture, lock, wrap, anchor lock and
	 * text box into their fields. The shape nodes that sort more kinds of children override it.
	 */
	@Override
	public void addChild(ElementNode child) {
		super.addChild(child);
		if (child instanceof Hyperlink) {
			fill = (Hyperlink) child;
		} else if (child instanceof VmlStrokeNode) {
			stroke = (VmlStrokeNode) child;
		} else if (child instanceof Picture) {
			imageData = (Picture) child;
		} else if (child instanceof LockData) {
			lock = (LockData) child;
		} else if (child instanceof Shadow) {
			addShadow((Shadow) child);
		} else if (child instanceof OutlineGroup) {
			anchorLock = (OutlineGroup) child;
		} else if (child instanceof VmlTextbox) {
			textbox = (VmlTextbox) child;
		}
	}

	/**
	 * A Shadow child is the shape's wrap when it comes from w10:wrap, else its shadow.
	 */
	protected final void addShadow(Shadow child) {
		if ("wrap".equals(child.tagName)) {
			wrap = child;
		} else {
			shadow = child;
		}
	}
}
