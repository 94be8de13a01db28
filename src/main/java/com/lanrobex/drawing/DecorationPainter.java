/*
 * Draws horizontal decoration lines on an Android Canvas through one shared painter. A caller
 * first stores a style code and color with setStyleAndColor, then calls draw, which switches on
 * the code to choose solid, double, heavy, dashed or wavy rendering. All styles reuse one
 * anti-aliased Paint, changing its stroke width or path effect for a moment and putting it back
 * afterwards, so the stored stroke width is the base every style scales from. Dash intervals and
 * wave control points are written into preallocated arrays held by the instance, so all calls
 * share those buffers.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

public final class DecorationPainter {
	private static final DecorationPainter instance = new DecorationPainter();

	/**
	 * Returns the shared decoration painter.
	 * 
	 * @return the shared instance
	 */
	public static DecorationPainter getInstance() {
		return instance;
	}

	private final Paint paint;
	/**
	 * Six-float buffer shared by computeDirection, which uses the first two slots, and wavePath,
	 * which holds the cubic control points in it.
	 */
	private float scratch[];
	/**
	 * Reusable interval arrays indexed by pattern length; only slots 2, 4 and 6 are allocated,
	 * matching the lengths of the static patterns below.
	 */
	private float dashCache[][];

	private DecorationPainter() {
		dashCache = new float[7][];
		dashCache[2] = new float[2];
		dashCache[4] = new float[4];
		dashCache[6] = new float[6];
		scratch = new float[6];

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * decoration style
	 */
	private int style;
	private int color;
	/**
	 * Dash patterns are in multiples of the stroke width; drawDashed scales each entry and rounds
	 * it up, so dashShort at stroke width 2 becomes intervals 10 and 4.
	 */
	private static final float dashShort[] = { 5f, 2f };
	private static final float dashLong[] = { 10f, 4f };
	private static final float dashDot[] = { 1f, 1f, 4f, 1f };
	private static final float dashDotDot[] = { 1f, 1f, 1f, 1f, 3f, 1f };
	private static final float dotted[] = { 1f, 1f };

	public final void setStyleAndColor(int style, int color) {
		this.style = style;
		this.color = color;

	}

	// draws a horizontal decoration line at (x, y) spanning width
	final void draw(Canvas canvas, int x, int y, int width) {
		paint.setColor(color);
		float left = x;
		float top = y;
		// The extra pixel makes the line cover the last column at x + width.
		float right = (float) x + width + 1;
		// Codes 0 and 2 to 16 select a rendering; any other code, including 1, draws a plain solid
		// line.
		switch (style) {
		case 0: // none
			break;
		case 2: // double
		{

			float strokeWidth = paint.getStrokeWidth();
			// Each of the two strokes is two thirds of the base width but at least 1, so a base
			// width of 0 gives weight 1.
			float weight = 0.66f * strokeWidth;
			if (weight < 1f)
				weight = 1f;
			float xyOffset[] = this.scratch;
			// For a left-to-right line the unit normal is (0, 1), so the two strokes land at y +
			// weight and y - weight.
			computeDirection(left, top, right, top, xyOffset);
			xyOffset[0] *= weight;
			xyOffset[1] *= weight;
			paint.setStrokeWidth(weight);

			drawSolidLine(canvas, left + xyOffset[0], top + xyOffset[1], right
					+ xyOffset[0], top + xyOffset[1]);
			drawSolidLine(canvas, left - xyOffset[0], top - xyOffset[1], right
					- xyOffset[0], top - xyOffset[1]);
			paint.setStrokeWidth(strokeWidth);
			break;
		}
		case 3: // heavy
		{

			float strokeWidth = paint.getStrokeWidth();
			// Rounded up so the heavy stroke is a whole width: base 2 gives 3.
			paint.setStrokeWidth((float) Math.ceil(1.5f * strokeWidth));
			drawSolidLine(canvas, left, top, right, top);
			paint.setStrokeWidth(strokeWidth);
			break;
		}
		case 4: // dotted
			drawDashed(canvas, left, top, right, top, dotted);
			break;
		case 5: // dashed
			drawDashed(canvas, left, top, right, top, dashShort);
			break;
		case 6: // dash dot
			drawDashed(canvas, left, top, right, top, dashDot);
			break;
		case 7: // dash dot dot
			drawDashed(canvas, left, top, right, top, dashDotDot);
			break;
		case 8: // long dash
			drawDashed(canvas, left, top, right, top, dashLong);
			break;
		case 9: // wave
		{

			float strokeWidth = paint.getStrokeWidth();
			// Wave amplitude follows the stroke width but never drops below 1; the stroke width
			// itself is left unchanged.
			final float amp = strokeWidth < 1f ? 1f : strokeWidth;
			Path path = wavePath(left, top, right, top, amp);
			// wavePath returns null only for a zero-length line, in which case nothing is drawn.
			if (path != null) {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, paint);
			}
		}
			break;
		case 10: // double wave
		{

			float strokeWidth = paint.getStrokeWidth();
			float weight = strokeWidth / 2f;
			if (weight < 1f)
				weight = 1f;
			Path path = wavePath(left, top, right, top, weight);
			if (path != null) {
				float xyOffset[] = this.scratch;
				computeDirection(left, top, right, top, xyOffset);
				xyOffset[0] *= weight;
				xyOffset[1] *= weight;
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(weight);
				// The same path is moved one weight along the normal and drawn, then moved twice
				// that distance back and drawn again, giving two parallel waves symmetric about y.
				path.offset(xyOffset[0], xyOffset[1]);
				canvas.drawPath(path, paint);
				path.offset(-1f * 2f * xyOffset[0], -1f * 2f * xyOffset[1]);
				canvas.drawPath(path, paint);
				paint.setStrokeWidth(strokeWidth);
			}
			break;
		}
		case 11: // heavy wave
		{

			float strokeWidth = paint.getStrokeWidth();
			// Amplitude is half the stroke width from width 2 upward, otherwise 1; the stroke
			// itself is widened to 1.5 times without rounding.
			float amp = strokeWidth >= 2.0f ? strokeWidth / 2f : 1.0f;
			Path path = wavePath(left, top, right, top, amp);
			if (path != null) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.5f * strokeWidth);
				canvas.drawPath(path, paint);
				paint.setStrokeWidth(strokeWidth);
			}
			break;
		}
		case 12: // heavy dash dot dot
			drawDashedThick(canvas, left, top, right, top, dashDotDot);
			break;
		case 13: // heavy dash dot
			drawDashedThick(canvas, left, top, right, top, dashDot);
			break;
		case 14: // heavy dashed
			drawDashedThick(canvas, left, top, right, top, dashShort);
			break;
		case 15: // heavy long dash
			drawDashedThick(canvas, left, top, right, top, dashLong);
			break;
		case 16: // heavy dotted
			drawDashedThick(canvas, left, top, right, top, dotted);
			break;
		default:
			drawSolidLine(canvas, left, top, right, top);
			break;
		}
	}

	private void drawSolidLine(Canvas canvas, float left, float top,
			float right, float bottom) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(left, top, right, bottom, paint);
	}

	private void drawDashed(Canvas canvas, float left, float top, float right,
			float bottom, float yyy[]) {
		// Needs a pattern of length 2, 4 or 6, the only allocated cache slots; the cached array is
		// overwritten on every call.
		float intervals[] = dashCache[yyy.length];
		// scale the dash pattern by the stroke width
		float lineWidth = paint.getStrokeWidth();
		int i = intervals.length;
		// Fills from the last index down to 0, so the pattern must have at least one entry.
		do {
			i--;
			intervals[i] = (float) Math.ceil(yyy[i] * lineWidth);
		} while (i > 0);
		// The previous path effect is put back so later solid or wavy strokes are not dashed.
		PathEffect oldPathEffect = paint.getPathEffect();
		paint.setPathEffect(new DashPathEffect(intervals, 0));
		drawSolidLine(canvas, left, top, right, bottom);
		paint.setPathEffect(oldPathEffect);
	}

	/**
	 * Builds a wavy path from the start point to the end point, or returns
	 * null when both points are equal.
	 */
	private Path wavePath(float startX, float startY, float endX, float endY,
			float amp) {
		float dist;
		float dx = endX - startX;
		float dy = endY - startY;

		if (dx != 0.0f) {
			if (dy != 0.0f) {
				dist = (float) Math.hypot(dx, dy);
			} else {
				dist = Math.abs(dx);
			}
		} else if (dy != 0.0f) {
			dist = Math.abs(dy);
		} else {
			return null;
		}

		// The amplitude is enlarged by 1.8 and each wave spans about three amplitudes: a 101-pixel
		// line with amp 1 gives amp 1.8, count round(101 / 5.4) = 19 and segment 101 / 38, about
		// 2.66.
		amp *= 1.8f;

		int count = Math.round(dist / (2.0f * (1.5f * amp)));
		// A line shorter than about 1.5 amplitudes rounds to zero waves, so one wave is forced.
		if (count == 0)
			count = 1;

		float segment = dist / (count * 2.0f);
		float xyz[] = this.scratch;
		// One wave is a cubic from the origin with controls (segment, amp) and (segment, -amp),
		// ending at (2 * segment, 0).
		xyz[0] = segment;
		xyz[1] = amp;
		xyz[2] = segment;
		xyz[3] = -amp;
		xyz[4] = segment + segment;
		xyz[5] = 0.0f;

		// Calculate angle of rotation.
		if (dx != 0.0f) {
			// Diagonal lines rotate the control points by the line's angle; horizontal lines need
			// no change.
			if (dy != 0.0f) {
				Matrix matrix = new Matrix();
				float sin = dy / dist;
				float cos = dx / dist;
				matrix.setSinCos(sin, cos);
				matrix.mapPoints(xyz);
			}
		} else {
			// Vertical lines swap x and y of each point instead of using a matrix.
			float tmp = xyz[0];
			xyz[0] = xyz[1];
			xyz[1] = tmp;
			tmp = xyz[2];
			xyz[2] = xyz[3];
			xyz[3] = tmp;
			tmp = xyz[4];
			xyz[4] = xyz[5];
			xyz[5] = tmp;
		}

		Path one = new Path();
		one.cubicTo(xyz[0], xyz[1], xyz[2], xyz[3], xyz[4], xyz[5]);
		Path res = new Path();
		// Copies the single wave count times, each copy placed at the previous wave's end point.
		do {
			res.addPath(one, startX, startY);
			startX += xyz[4];
			startY += xyz[5];
		} while (--count > 0);

		return res;
	}

	/*
	 * Draws a dashed line with 1.5 times the current stroke width
	 */
	private void drawDashedThick(Canvas canvas, float left, float top,
			float right, float bottom, float xyz[]) {
		float lineWidth = paint.getStrokeWidth();
		// Rounded up like the heavy solid style; drawDashed then scales the dash intervals by this
		// widened stroke, so the dashes grow too.
		paint.setStrokeWidth((float) Math.ceil(1.5f * lineWidth));
		drawDashed(canvas, left, top, right, bottom, xyz);
		paint.setStrokeWidth(lineWidth);
	}

	private static void computeDirection(float startX, float startY,
			float endX, float endY, float xyOffset[]) {
		// Yields the unit normal (startY - endY, endX - startX) of the line; axis-aligned lines
		// use signum instead of dividing by the length.
		float yPart = startY - endY;
		float xPart = endX - startX;
		if (yPart != 0.0f) {
			if (xPart != 0.0f) {
				float dist = (float) Math.hypot(yPart, xPart);
				yPart /= dist;
				xPart /= dist;
			} else {
				yPart = Math.signum(yPart);
			}
		} else {
			xPart = Math.signum(xPart);
		}
		xyOffset[0] = yPart;
		xyOffset[1] = xPart;
	}
}
