/*
 * A FloatingObject that draws a GeometryDrawable anchored at a text run. setPosition and
 * offsetBounds keep three things aligned: the bounds rectangle, the drawable's own position set
 * through its setSize, and a Point copy. Wrap type and placement queries all read the Floatable
 * returned by the drawable's getShape. Its identity ties equality to the anchor's start offset.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import com.lanrobex.drawing.TextWrap.FloatOverTextWrap;
import com.lanrobex.drawing.TextWrap.LineInTextBelowWrap;
import com.lanrobex.drawing.TextWrap.SquareWrap;
import com.lanrobex.drawing.TextWrap.ThroughWrap;
import com.lanrobex.drawing.TextWrap.TightWrap;
import com.lanrobex.drawing.TextWrap.TopAndBottomWrap;

public final class ShapeFloatable extends FloatingObject {

	private GeometryDrawable shape;
	/**
	 * Integer copy of the bounds' top-left corner.
	 */
	private Point position = new Point(0, 0);

	public ShapeFloatable(TextStyle anchor, GeometryDrawable shape) {
		super(anchor);
		this.shape = shape;
	}

	/**
	 * Drawing is delegated entirely; the bounds are not consulted here.
	 */
	@Override
	public void draw(Canvas canvas) {
		shape.draw(canvas);
	}

	@Override
	public void setPosition(int x, int y) {
		// Bounds take their size from the drawable's extent: at (10, 20) with an extent of 100 by
		// 40, they span to (110, 60).
		long[] extent = shape.getExtent();
		long width = extent[0];
		long height = extent[1];
		this.bounds = new RectF(x, y, x + width, y + height);
		// Hands the drawable the new top-left corner.
		this.shape.setSize(x, y);
		this.position.set(x, y);
	}

	@Override
	public RectF offsetBounds(int dx, int dy) {
		RectF rect = super.offsetBounds(dx, dy);
		// Re-syncs the drawable and the position with the moved corner; bounds must be non-null
		// here.
		shape.setSize((int) bounds.left, (int) bounds.top);
		position.set((int) bounds.left, (int) bounds.top);
		DebugLog.logCall(this, "offsetBounds", "bounds[%s]", bounds.toString());
		return rect;
	}

	@Override
	public WrapType getWrapType() {
		return (WrapType) shape.getShape().getShapeInfo().getAroundType().getValue();
	}

	@Override
	public String toString() {
		// Labels the object with its wrap type's layer.
		return String.format("ShapeFloatable layerLevel:%d", getWrapType()
				.getLayer());
	}

	@Override
	public String getIdentity() {
		// Two shapes anchored at the same offset share this identity and so compare equal.
		return "shape" + "-" + this.anchor.getStart();
	}

	@Override
	public boolean isInline() {
		return shape.getShape().isInline();
	}

	@Override
	public boolean isTopAndBottom() {
		return shape.getShape().isTopAndBottom();
	}

	@Override
	public boolean isPositionedByCharacter() {
		boolean result = true;
		Floatable d = shape.getShape();
		WrapType cetegory = d.getWrapType();
		TextWrap wrapDetails = d.getWrapDetails();

		// Each case casts the wrap details to the class matching the wrap type, so the two must
		// agree. The result is true only when the horizontal position is measured from the
		// character, and Inline or any unlisted type yields false.
		switch (cetegory) {
		case FloatOverText:
			FloatOverTextWrap fotw = (FloatOverTextWrap) wrapDetails;
			result &= fotw.getPositionH().getRelativeFrom().getValue() == HorizontalRelativeTo.Character;
			break;
		case LineInTextBelow:
			LineInTextBelowWrap litbw = (LineInTextBelowWrap) wrapDetails;
			result &= litbw.getPositionH().getRelativeFrom().getValue() == HorizontalRelativeTo.Character;
			break;
		case Square:
			SquareWrap sw = (SquareWrap) wrapDetails;
			result &= sw.getPositionH().getRelativeFrom().getValue() == HorizontalRelativeTo.Character;
			break;
		case Through:
			ThroughWrap tw = (ThroughWrap) wrapDetails;
			result &= tw.getPositionH().getRelativeFrom().getValue() == HorizontalRelativeTo.Character;
			break;
		case Tight:
			TightWrap tw2 = (TightWrap) wrapDetails;
			result &= tw2.getPositionH().getRelativeFrom().getValue() == HorizontalRelativeTo.Character;
			break;
		case TopAndBottom:
			TopAndBottomWrap tabw = (TopAndBottomWrap) wrapDetails;
			result &= tabw.getPositionH().getRelativeFrom().getValue() == HorizontalRelativeTo.Character;
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	@Override
	public boolean isPositionedByLine() {
		boolean result = true;
		Floatable d = shape.getShape();
		WrapType cetegory = d.getWrapType();
		TextWrap wrapDetails = d.getWrapDetails();

		// Mirrors isPositionedByCharacter but checks the vertical position against the line.
		switch (cetegory) {
		case FloatOverText:
			FloatOverTextWrap fotw = (FloatOverTextWrap) wrapDetails;
			result &= fotw.getPositionV().getRelativeFrom().getValue() == VerticalRelativeTo.Line;
			break;
		case LineInTextBelow:
			LineInTextBelowWrap litbw = (LineInTextBelowWrap) wrapDetails;
			result &= litbw.getPositionV().getRelativeFrom().getValue() == VerticalRelativeTo.Line;
			break;
		case Square:
			SquareWrap sw = (SquareWrap) wrapDetails;
			result &= sw.getPositionV().getRelativeFrom().getValue() == VerticalRelativeTo.Line;
			break;
		case Through:
			ThroughWrap tw = (ThroughWrap) wrapDetails;
			result &= tw.getPositionV().getRelativeFrom().getValue() == VerticalRelativeTo.Line;
			break;
		case Tight:
			TightWrap tw2 = (TightWrap) wrapDetails;
			result &= tw2.getPositionV().getRelativeFrom().getValue() == VerticalRelativeTo.Line;
			break;
		case TopAndBottom:
			TopAndBottomWrap tabw = (TopAndBottomWrap) wrapDetails;
			result &= tabw.getPositionV().getRelativeFrom().getValue() == VerticalRelativeTo.Line;
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

}
