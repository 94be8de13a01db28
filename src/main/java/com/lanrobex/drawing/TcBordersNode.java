/*
 * Maps each border child to one of ten named slots by exact tagName; a repeated tag overwrites its
 * slot, while children keeps every child in arrival order.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Files each BorderNode child under the field named by its tagName. Each field holds one border.
 */
public class TcBordersNode extends ElementNode {

	private List children = new LinkedList();
	
	public final void addChild(ElementNode child) {
		children.add(child);
		// Other child types, and BorderNode children with any other tag, are stored only in
		// children. start and left, and end and right, are separate tags, so a child tagged start
		// leaves leftBorder untouched.
		if (BorderNode.class.isInstance(child)) {
			BorderNode borderLine = (BorderNode) child;
			if (borderLine.tagName.equals("top")) {
				topBorder = borderLine;
			}
			else if (borderLine.tagName.equals("start")) {
				startBorder = borderLine;
			}
			else if (borderLine.tagName.equals("left")) {
				leftBorder = borderLine;
			}
			else if (borderLine.tagName.equals("bottom")) {
				bottomBorder = borderLine;
			}
			else if (borderLine.tagName.equals("end")) {
				endBorder = borderLine;
			}
			else if (borderLine.tagName.equals("right")) {
				rightBorder = borderLine;
			}
			else if (borderLine.tagName.equals("insideH")) {
				insideHBorder = borderLine;
			}
			else if (borderLine.tagName.equals("insideV")) {
				insideVBorder = borderLine;
			}
			else if (borderLine.tagName.equals("tl2br")) {
				tl2brBorder = borderLine;
			}
			else if (borderLine.tagName.equals("tr2bl")) {
				tr2blBorder = borderLine;
			}
		}
	}
	
	public BorderNode topBorder;
	
	public BorderNode startBorder;
	
	public BorderNode leftBorder;
	
	public BorderNode bottomBorder;
	
	public BorderNode endBorder;
	
	public BorderNode rightBorder;
	
	public BorderNode insideHBorder;
	
	public BorderNode insideVBorder;
	
	public BorderNode tl2brBorder;
	
	public BorderNode tr2blBorder;
}
