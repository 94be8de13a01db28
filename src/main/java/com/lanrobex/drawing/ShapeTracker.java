/*
 * Base tracker for one selected shape that sits on a single character. It holds the shape's screen
 * bounds, ten handle points, scale, rotation and flip state. Callers set the handle points, move
 * or resize the bounds, then call applyResize or applyMove, which do nothing here and are
 * overridden to commit the change. Resizing through a handle resets the flip to NONE_FLIP, while
 * flipVertical and flipHorizontal set a flip type and resize along one axis.
 */
package com.lanrobex.drawing;

import android.graphics.Point;
import android.graphics.Rect;

public abstract class ShapeTracker extends TextRange {


	/**
	 * Covers exactly one character, cp to cp + 1; shiftStart moves both ends so the length stays
	 * 1.
	 */
	public ShapeTracker(int cp, TextStyle info) {
		this.startPos = cp;
		this.endPos = cp + 1;
		this.info = info;
	}

	@Override
	public final int getStart() {
		return startPos;
	}

	@Override
	public final int getEnd() {
		return endPos;
	}

	@Override
	public final void shiftStart(int delta) {
		this.startPos += delta;
		this.endPos += delta;
	}

	protected Rect bounds = new Rect();
	protected Point[] handles = null;
	private int startPos;
	private int endPos;
	protected TextStyle info;

	public final void setBounds(Rect r) {
		// The log runs before the copy, so it shows the previous bounds.
		DebugLog.logCall(this, "setBound", "(%s),w[%d],h[%d]", bounds.toString(), bounds.width(), bounds.height());
		bounds.set(r);
	}

	public final Rect getBounds() {
		return bounds;
	}

    public void moveBy(int deltaX, int deltaY) {
        bounds.offset(deltaX, deltaY);
        DebugLog.logCall(this, "move", "(%s),w[%d],h[%d]", bounds.toString(), bounds.width(), bounds.height());
    }

	/**
	 * rect holds five x,y pairs: four corners in the slots used below, then the rotate point.
	 * Midpoints use integer division, so corners (0,0) and (101,0) give TopMid (50,0). The center
	 * averages the top and bottom midpoints.
	 */
	public final void setHandlePoints(float[] rect) {
		Point p0 = new Point((int) rect[0], (int) rect[1]);
		Point p1 = new Point((int) rect[2], (int) rect[3]);
		Point p2 = new Point((int) rect[4], (int) rect[5]);
		Point p3 = new Point((int) rect[6], (int) rect[7]);
		Point p4 = new Point((int) rect[8], (int) rect[9]);
		Point p01 = new Point((p0.x + p1.x) / 2, (p0.y + p1.y) / 2);
		Point p32 = new Point((p3.x + p2.x) / 2, (p3.y + p2.y) / 2);
		Point p02 = new Point((p0.x + p2.x) / 2, (p0.y + p2.y) / 2);
		Point p13 = new Point((p1.x + p3.x) / 2, (p1.y + p3.y) / 2);
		Point pCenter = new Point((p01.x + p32.x) / 2, (p01.y + p32.y) / 2);
		handles = new Point[] {
				p0,      // TopLeft
				p01,     // TopMid
				p1,      // TopRight
				p13,     // RightMid
				p3,      // BottomRight
				p32,     // BottomMid
				p2,      // BottomLeft
				p02,     // LeftMid
				pCenter, // Center
				p4       // Rotate
		};
	}


	public final Point[] getHandles() {
		return handles;
	}

	public void updatePosition() { }

	public void applyResize() { }

	public void applyMove() { }

	protected float scale = 0;
	protected float rotation = 0;
	protected FlipState flip = new FlipState();

	/**
	 * Center and Rotate are anchored but have no case here, so they change nothing.
	 */
	public void resizeByHandle(ResizeHandle handle, int dx, int dy) {
		if(!handle.isAnchored())
			return;

		switch(handle) {
			case TopLeft:
			case TopMid:
			case TopRight:
			case BottomLeft:
			case BottomMid:
			case BottomRight:
			case RightMid:
			case LeftMid:
				flip.mFlipType = FlipType.NONE_FLIP;
				resizeBounds(handle, dx, dy);
				break;
		}
    }

	private void resizeBounds(ResizeHandle handle, int dx, int dy){
		// dx and dy are used as the new width and height measured from the fixed opposite edge,
		// not as offsets; for example, BottomMid with dy -40 and top 100 sets bottom to 140.
		int formerDx = Math.abs(dx);
		int formerDy = Math.abs(dy);
		switch(handle) {
			case TopLeft:
				bounds.left = bounds.right - formerDx;
				bounds.top = bounds.bottom - formerDy;
				break;
			case TopMid:
				bounds.top = bounds.bottom - formerDy;
				break;
			case TopRight:
				bounds.right = bounds.left + formerDx;
				bounds.top = bounds.bottom - formerDy;
			case BottomLeft:
				bounds.left = bounds.right - formerDx;
				bounds.bottom = bounds.top + formerDy;
				break;
			case BottomMid:
				bounds.bottom = bounds.top + formerDy;
				break;
			case BottomRight:
				bounds.bottom = bounds.top + formerDy;
			case RightMid:
				bounds.right = bounds.left + formerDx;
				break;
			case LeftMid:
				bounds.left = bounds.right - formerDx;
				break;
		}
	}

    public final TextStyle getInfo() {
        return info;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

	public final float getRotation() {
		return rotation;
	}

	public void setRotation(float r) {
		this.rotation = r;
	}
	
	public final void flipVertical(ResizeHandle h, int dy) {
		flip.mFlipType = FlipType.VERTICAL_FLIP;
		resizeBounds(h, 0, dy);
	}
	public final void flipHorizontal(ResizeHandle h, int dx) {
		flip.mFlipType = FlipType.HORIZONTAL_FLIP;
		resizeBounds(h, dx, 0);
	}
	public final FlipState getFlip() {
		return flip;
	}
}
