/*
 * Base for painters that float over document text, tying a bounds rectangle to an anchor run and
 * an optional layout node. Equality and hashing rest only on the subclass's getIdentity plus the
 * exact runtime class. The placement queries default to false and UnKnown until a subclass
 * overrides them.
 */
package com.lanrobex.drawing;

import android.graphics.RectF;

public abstract class FloatingObject extends CanvasPainter{
	
	protected RectF bounds;
	protected TextStyle anchor;											//锚点
	protected LayoutNode textWrap;										//布局容器
	
	public FloatingObject(TextStyle anchor) {
		this.anchor = anchor;
		this.bounds = new RectF();
		this.textWrap = null;
	}
	
	/**
	 * @return An unsynchronized copy of the bounding rectangle, or null.
	 */
	public final RectF getBoundsCopy() {
		// Both accessors return fresh RectF copies, so callers cannot move the stored bounds
		// through them.
		return bounds == null ? null 
				: new RectF(bounds);
	}
	
	/**
	 * @return An unsynchronized copy of the bounding rectangle, or null.
	 */
	public final RectF getBounds() {
		return bounds == null ? null 
				: new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	
	public abstract void setPosition(int x, int y);
	
	public RectF offsetBounds(int dx, int dy) {
		// Unlike the getters, this moves the stored rectangle and hands back that same instance.
		if (bounds != null) {
			bounds.offset(dx, dy);
		}
		return bounds;
	}
	
	/**
	 * @return Text offset corresponding to the anchor of this drawable, or 0 if
	 *         anchor is null.
	 */
	public final int getAnchorOffset() {
		return anchor == null ? 0 : anchor.getStart();
	}
	
	public abstract String getIdentity();
	
	public WrapType getWrapType() {
		return WrapType.UnKnown;
	}
	
	@Override
	public int hashCode() {
		String identity = getIdentity();
		
		// Objects with equal identities hash alike, which keeps this consistent with equals.
		return 31 + (identity == null ? 0 : identity.hashCode());
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		String identity = getIdentity();
		if (this == obj) {
			result = true;
		} else if (obj == null || obj.getClass() != getClass()) {
			result = false;
		} else {
			FloatingObject o = (FloatingObject) obj;

			if (identity == null) {
				if (o.getIdentity() != null) {
					result = false;
				}
			} else if (!identity.equals(o.getIdentity())) {
				result = false;
			}
		}

		return result;
	}
	
	public boolean isInline() {
		return false;
	}
	
	public boolean isTopAndBottom() {
		return false;
	}
	
	public boolean isPositionedByCharacter() {
		return false;
	}
	
	public boolean isPositionedByLine() {
		return false;
	}

	/**
	 * Shift anchor.
	 */
	public final void shiftAnchor(DocumentRange document, int delta) {
		// Looks up the run at the old start plus delta, so the anchor becomes whatever run
		// getRunInfo returns there.
		anchor = document.getRunInfo(anchor.getStart() + delta);
	}
	
	public final void setTextWrap(LayoutNode n) {
		textWrap = n;
	}
	
	public final LayoutNode getTextWrap() {
		return textWrap;
	}
}
