/*
 * Tracks a selected shape and commits its edits to a WordEditView host. Moving clears the lock
 * flag on the host's selection overlay, while resizing and rotating set it. applyResize replaces
 * the element at the new size when the flip is NONE_FLIP and otherwise passes the flip state
 * along. applyMove passes the rotation. updatePosition finds the layout position just above the
 * host's menu handle and clears the element attribute there.
 */
package com.lanrobex.drawing;

/**
 * 用于矢量图片跟踪,方便操作
 * 比如移动,旋转,拖动
 */
public final class ShapeFlipper extends ShapeTracker {
    private WordEditView host;
    public Floatable part;

    public ShapeFlipper(WordEditView host, int cp, TextStyle run) {
        super(cp, run);
        this.host = host;
    }

    @Override
    public void updatePosition() {
        int x = host.menuHandle.getBounds().centerX();
        int y = host.menuHandle.getBounds().top - 2;
        int cp = host.getLayoutSpan(x, y);
        host.clearElementAttr(this.getInfo(), cp);
    }


    @Override
    public void moveBy(int deltaX, int deltaY) {
        super.moveBy(deltaX, deltaY);
        setFlagged(false);
    }

    @Override
    public void resizeByHandle(ResizeHandle handle, int dx, int dy) {
        super.resizeByHandle(handle, dx, dy);
        setFlagged(true);
    }

    @Override
    public void setRotation(float r) {
        super.setRotation(r);
        setFlagged(true);
    }

    private void setFlagged(boolean flagged) {
        if (host.selectionOverlay != null) {
            host.selectionOverlay.locked = flagged;
        }
    }

    @Override
    public void applyResize() {
    	if (flip.mFlipType == FlipType.NONE_FLIP) {
        	host.replaceElement(info, this.getBounds().width(), this.getBounds().height());
		} else {
			host.setTimeRange(info, flip, this.getBounds().width(), this.getBounds().height());
		}
    }

    @Override
    public void applyMove() {
        host.applyFontScale(info, rotation);
    }

}
