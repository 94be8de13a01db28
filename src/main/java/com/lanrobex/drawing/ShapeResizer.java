/*
 * Tracks a shape being scaled and commits the result by inserting the element at the new width and
 * height. Moving sets the host overlay's lock flag. updatePosition sets the element attribute at
 * the layout position just above the menu handle.
 */
package com.lanrobex.drawing;

/**
 * 用于形状的缩放
 */
public final class ShapeResizer extends ShapeTracker {
	private WordEditView host;
	private TextStyle info2;

	public ShapeResizer(WordEditView host, int cp, TextStyle run) {
		super(cp, run);
		this.info2 = run;
		this.host = host;
	}

	@Override
	public void moveBy(int deltaX, int deltaY) {
		super.moveBy(deltaX, deltaY);
		if (host.selectionOverlay != null)
			host.selectionOverlay.locked = true;
	}

	@Override
	public void updatePosition() {
		int x = getBounds().centerX();
		int y = host.menuHandle.getBounds().top - 2;
		int cp = host.getLayoutSpan(x, y);
		host.setElementAttr(this.getInfo(), cp);
	}

	@Override
	public void applyResize() {
		host.insertElement(info2, getBounds().width(), getBounds().height());
	}
}
