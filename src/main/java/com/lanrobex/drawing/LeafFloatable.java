/*
 * A childless Floatable; copy duplicates the anchor and carries over the offsets, while the size
 * set through setSize starts at zero in the copy.
 */
package com.lanrobex.drawing;

import java.util.List;

public final class LeafFloatable extends Floatable {

	/**
	 * @param anchor
	 *            the headword {@code ShapeProperty}
	 */
	public LeafFloatable(ShapeProperty anchor) {
		super(anchor);
	}

	@Override
	public boolean isLeaf() {
		return true;
	}

	@Override
	public boolean isGroup() {
		return false;
	}

	@Override
	public final List getChildren() {
		return null;
	}

	@Override
	public Floatable copy() {
		LeafFloatable f = new LeafFloatable(anchor.copy());
		f.offsetX = this.offsetX;
		f.offsetY = this.offsetY;
		return f;
	}

}
