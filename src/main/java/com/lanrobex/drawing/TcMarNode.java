/*
 * Keeps at most one TableMeasure per edge tag in public fields, the last one added winning, and
 * records every child in children.
 */
package com.lanrobex.drawing;

import java.util.LinkedList;
import java.util.List;

/**
 * Works like TcBordersNode but for TableMeasure children, and has only the six edge slots.
 */
public class TcMarNode extends ElementNode {

	private List children = new LinkedList();
	
	public final void addChild(ElementNode child) {
		children.add(child);
		// Children of other types, and TableMeasure children tagged anything other than the six
		// edge names, are kept only in children; tagName must be non-null for each TableMeasure.
		if (TableMeasure.class.isInstance(child)) {
			TableMeasure tableWidthSpec = (TableMeasure) child;
			if (tableWidthSpec.tagName.equals("top")) {
				topBorder = tableWidthSpec;
			}
			else if (tableWidthSpec.tagName.equals("start")) {
				startBorder = tableWidthSpec;
			}
			else if (tableWidthSpec.tagName.equals("left")) {
				leftBorder = tableWidthSpec;
			}
			else if (tableWidthSpec.tagName.equals("bottom")) {
				bottomBorder = tableWidthSpec;
			}
			else if (tableWidthSpec.tagName.equals("end")) {
				endBorder = tableWidthSpec;
			}
			else if (tableWidthSpec.tagName.equals("right")) {
				rightBorder = tableWidthSpec;
			}
		}
	}
	
	public TableMeasure topBorder;
	
	public TableMeasure startBorder;
	
	public TableMeasure leftBorder;
	
	public TableMeasure bottomBorder;
	
	public TableMeasure endBorder;
	
	public TableMeasure rightBorder;
}
