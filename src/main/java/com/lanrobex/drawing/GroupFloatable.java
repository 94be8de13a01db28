/*
 * A Floatable that owns an ordered list of child floatables under a shared group anchor, and whose
 * copy rebuilds the whole subtree.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public final class GroupFloatable extends Floatable {
	
	private List children;

	/**
	 * @param anchor		the headword {@code ShapeProperty}
	 */
	public GroupFloatable(ShapeProperty anchor) {
		super(anchor);
		children = new ArrayList();
	}
	
	public final void addChild(Floatable c) {
		children.add(c);
	}
	
	public final List getChildren() {
		// Returns the live list, so additions made by callers change this group.
		return children;
	}

	@Override
	public final boolean isLeaf() {
		return false;
	}
	
	@Override
	public final boolean isGroup() {
		return true;
	}
	
	@Override
	public final Floatable copy() {
		GroupFloatable f = new GroupFloatable(anchor.copy());
		f.offsetX = this.offsetX;
		f.offsetY = this.offsetY;
		// Each child is copied through its own copy, recursing into nested groups; a child that
		// reports neither leaf nor group is dropped.
		for (int index = 0; index != children.size(); index++) {
			Floatable child = (Floatable) children.get(index);
			if (child.isLeaf()) {
				Floatable f1 = ((LeafFloatable) child).copy();
				f.addChild(f1);
			} else if (child.isGroup()) {
				Floatable f2 = ((GroupFloatable) child).copy();
				f.addChild(f2);
			}
		}
		return f;
	}

}
