package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * A set of borders: the left, top, right, bottom and column sides, picked
 * out by the side's name, together with the line settings.
 */
public class VmlStrokeNode extends ElementNode {
	public String verticalSpacing;
	public String horizontalSpacing;
	public String outerColor;
	public String innerColor;
	public Side leftBorder;
	public Side topBorder;
	public Side rightBorder;
	public Side bottomBorder;
	public Side columnBorder;
	public String color;
	public String style;
	public String width;
	public String cap;
	public String join;
	public String compound;
	public String dash;
	public String headType;
	public String headWidth;
	public String headLength;
	public String tailType;
	public String tailWidth;
	public String tailLength;
	public String alignment;
	public String miter;
	public String rounding;
	public String opacity;
	public String inset;
	public String margin;
	public String padding;
	public String unit;
	public String scale;
	public String anchor;
	public String caption;
	public String note;
	/**
	 * The v:stroke attributes that have no field above: filltype, startarrow, endarrow,
	 * joinstyle, miterlimit, color2 and the picture (r:id) of a pattern or picture line.
	 */
	public String fillStyle;
	public String headEnd;
	public String tailEnd;
	public String joinType;
	public String miterLimit;
	public String secondaryColor;
	public String imageId;
	
	private List children = new LinkedList();
	public final void addChild(ElementNode child) {
		children.add(child);
		// Only Side children set a field; every other child is only kept in the list.
		if (Side.class.isInstance(child)) {
			Side side = (Side) child;
			// The side name must be non-null or compareTo throws; matching is exact and
			// case-sensitive, so "Left" sets no border.
			if (side.name.compareTo("left") == 0)
				leftBorder = side;
			else if (side.name.compareTo("top") == 0)
				topBorder = side;
			else if (side.name.compareTo("right") == 0)
				rightBorder = side;
			else if (side.name.compareTo("bottom") == 0)
				bottomBorder = side;
			else if (side.name.compareTo("column") == 0)
				columnBorder = side;
		}
	}

}
