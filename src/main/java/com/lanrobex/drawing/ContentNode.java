/*
 * Holds a content element's attributes as public fields, left for callers to set, and its children
 * in a private list that only addChild can add to.
 */
package com.lanrobex.drawing;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * Content node. Every child is kept in order; textRun holds the last RelationTableNode child added.
 */
public class ContentNode extends ElementNode {
	public String autoFormat;
	public String autoLayout;
	public String constrainBounds;
	public BigInteger dgmBaseTextScale;
	public BigInteger dgmFontSize;
	public BigInteger dgmScaleX;
	public BigInteger dgmScaleY;
	public BigInteger dgmStyle;
	public String ext;
	public String reverse;

	public String id;
	public BigInteger count;
	public String type;
	public String name;
	public String label;
	public BigInteger start;
	public BigInteger end;
	public BigInteger index;
	public String language;
	public BigInteger order;
	
	public RelationTableNode textRun;
	
	private List children = new LinkedList();
	/**
	 * Appends every child in call order, null included, since LinkedList accepts it. isInstance is
	 * false for null, so textRun is then left as it was. A second RelationTableNode replaces the
	 * first in textRun.
	 */
	public final void addChild(ElementNode child) {
		children.add(child);
		if (RelationTableNode.class.isInstance(child))
			textRun = (RelationTableNode) child;
	}

}
