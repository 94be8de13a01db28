/*
 * Turns a fill description into settings on an Android Paint (color, shader, color filter and
 * alpha) for a box of the given width and height. paintFill handles the FillProperty family: it
 * hands the fill to the solid, gradient, pattern or picture painter by subtype, then applies the
 * fill's opacity. apply handles the Fill family, resolving colors against a ColorScheme, and can
 * also draw a cached picture. Both gradient paths wrap each stop's color and position in a
 * GradientStop and sort the stops by position before building shaders. Picture and pattern fills
 * fetch their bytes from a PartRegistry and decode them through an ImageLoader.
 */
package com.lanrobex.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Applies a fill configuration to a {@link Paint}.
 */
public final class FillPainter {
	/**
	 * For a GroupFill, the picture goes into bitmapPaint and the back fill goes into pathPaint
	 * through a recursive call. The caller then draws with both paints.
	 */
	public final void paintFill(Paint pathPaint, Paint bitmapPaint, FillProperty fill, ColorContext context, PartRegistry parts,
			ImageLoader loader, float width, float height) {
		// A null fill leaves the paint untouched. NoFill returns before the opacity step, so a
		// stored opacity cannot give the transparent color a visible alpha.
		if (fill == null) {
			return;
		} else if (NoFill.class.isInstance(fill)) {
			pathPaint.setColor(Color.TRANSPARENT);
			/* Do not set alpha. */
			return;
		}

		if (SolidFillProperty.class.isInstance(fill)) {
			paintSolid(pathPaint, (SolidFillProperty) fill, context);
		} else if (GradientFill.class.isInstance(fill)) {
			paintGradient(pathPaint, (GradientFill) fill, context, width, height);
		} else if (PatternFillProperty.class.isInstance(fill)) {
			paintDuotone(pathPaint, (PatternFillProperty) fill, parts, loader, context);
		} else if (BlipFill.class.isInstance(fill)) {
			paintImage(pathPaint, (BlipFill) fill, parts, loader, width, height);
		} else if (GroupFill.class.isInstance(fill)) {
			GroupFill groupFill = (GroupFill) fill;
			BlipFill blipFill = groupFill.getBlipFill();
			if (blipFill != null) {
				// Reset clears any shader, filter or alpha left from earlier use. The opaque color
				// keeps the paint's alpha from dimming the bitmap shader that paintImage installs.
				bitmapPaint.reset();
				bitmapPaint.setAntiAlias(true);
				bitmapPaint.setStyle(Style.FILL);
				bitmapPaint.setColor(0xFFFFFFFF);
				bitmapPaint.setAlpha(0xFF);
				paintImage(bitmapPaint, blipFill, parts, loader, width, height);
			}
			// The recursive call may set its own alpha. The group's opacity, applied below because
			// fill is still the GroupFill, then replaces it.
			paintFill(pathPaint, null, groupFill.getBackFill(), context, parts, loader, width, height);
		}

		// The opacity fraction is a percent that is scaled to 0..255 and truncated. For example,
		// 50 gives 127. It runs after the color is set, so it overrides that color's alpha.
		if (!GradientFill.class.isInstance(fill) && fill.getOpacity() != null) {
			/*
			 * Opacity is applied paint-wide, except for gradient fills.
			 */
			int alpha = (int) (255.0 * (fill.getOpacity().getFraction() / 100.0));
			pathPaint.setAlpha(alpha);
		}
	}

	/**
	 * Only the color is set, so a shader left on the paint from earlier use stays in effect.
	 */
	static void paintSolid(Paint paint, SolidFillProperty fill, ColorContext context) {
		paint.setColor(fill.getFillColor().resolve(context));
	}

	/**
	 * Stop positions arrive in 100000ths and are scaled to 0..1. The positions list must be at
	 * least as long as the colors list. The tile insets give the gradient's bounds, and a
	 * non-positive width or height yields a transparent paint.
	 */
	final void paintGradient(Paint paint, GradientFill fill, ColorContext context, float width, float height) {
		List<ColorValue> colors = fill.getColors();
		List<Float> positions = fill.getPositions();

		// read gradient stops
		int size = colors.size();
		int[] colorsArray = new int[size];
		float[] positionsArray = new float[size];

		GradientStop[] stopArray = new GradientStop[size];

		for (int i = 0; i < size; ++i) {
			colorsArray[i] = colors.get(i).resolve(context);
			// For example, a stored position of 50000 becomes 0.5.
			positionsArray[i] = positions.get(i) / 100000f;
			stopArray[i] = new GradientStop(colorsArray[i], positionsArray[i]);
		}

		// Sorting the stop objects keeps each color paired with its position. Arrays.sort on
		// objects is stable, so stops with equal positions keep their input order.
		Arrays.sort(stopArray);
		colorsArray = new int[size];
		positionsArray = new float[size];
		for (int i = 0; i < size; ++i) {
			colorsArray[i] = stopArray[i].getColor();
			positionsArray[i] = stopArray[i].getPosition();
		}

		// Insets are fractions of the box. For width 200, a left tile of 10000 gives left 20, and
		// a right tile of 20000 gives right 0.8 × 200 = 160.
		float leftOffset = readFraction(fill.getLeftTile()) * width;
		float rightOffset = (1 - readFraction(fill.getRightTile())) * width;
		float topOffset = readFraction(fill.getTopTile()) * height;
		float bottomOffset = (1 - readFraction(fill.getBottomTile())) * height;

		GradientBounds bounds = new GradientBounds();
		bounds.left = leftOffset;
		bounds.top = topOffset;
		bounds.right = rightOffset;
		bounds.bottom = bottomOffset;
		bounds.width = bounds.right - bounds.left;
		bounds.height = bounds.bottom - bounds.top;

		if (bounds.width <= 0 || bounds.height <= 0) {
			// zero or negative size, "empty fill"
			paint.setColor(Color.TRANSPARENT);
			return;
		}
		if (LinearGradientFill.class.isInstance(fill)) {
			LinearGradientFill linGrad = (LinearGradientFill) fill;
			// The angle is stored in 60000ths of a degree. For example, 5400000 gives 90.
			float angle = linGrad.getDegree().getValue() / 60000f % 360; // in [-360,
																			// 360]
			if (angle < 0) {
				// make [0,360]
				angle += 360;
			}
			boolean scaleToPath = linGrad.getScaled().getValue();

			if (scaleToPath) { // change angle to fit bounding box
				// Scaling maps the angle from a square onto the box: a = tan(angle) × width /
				// height. For 45° on a 200x100 box, a = 2 and atan2(2, 1) = 63.43°. 90 and 270 are
				// handled apart because tan is unbounded there.
				double a = Math.tan(Math.toRadians(angle)) * bounds.width / bounds.height;
				if (angle == 90) {
					angle = 90f;
				} else if (angle == 270) {
					angle = 270f;
				} else if (angle < 90) {
					// Quadrant 1
					angle = (float) Math.toDegrees(Math.atan2(a, 1));
				} else if (angle <= 180) {
					// Quadrant 2
					angle = (float) Math.toDegrees(Math.atan2(-a, -1));
				} else if (angle < 270) {
					// Quadrant 3
					angle = (float) Math.toDegrees(Math.atan2(-a, -1));
				} else {
					// Quadrant 4
					angle = (float) Math.toDegrees(Math.atan2(a, 1));
				}

				if (angle < 0) {
					angle += 360;
				}
			}

			// After wrapping, the angle lies in [0, 360), so exactly one of these two branches
			// runs.
			if (angle >= 0 && angle < 90 || angle >= 180 && angle < 270) {
				// 1st or 3rd quadrant, so gradient may have diagonal
				// components but we map horiz extent of gradient fill into the
				// horiz extent of the rect
				Shader shader;
				if (angle < 90) {
					shader = new LinearGradient(bounds.left, 0, bounds.right, 0, colorsArray, positionsArray,
							TileMode.MIRROR);
				} else {
					// flip horizontally
					shader = new LinearGradient(bounds.right, 0, bounds.left, 0, colorsArray, positionsArray,
							TileMode.MIRROR);
				}
				// The horizontal gradient across the bounds is widened by 1 + shear and then
				// skewed by -tan(angle) about (bounds.width, 0), which tilts its bands to the
				// angle. For 45° on a 100x100 box, shear = 1, so the scale is 2 and the skew is
				// -1.
				double shearFactor = bounds.height * Math.tan(Math.toRadians(angle)) / bounds.width;
				double scaleFactor = 1 + shearFactor;
				Matrix matrix = new Matrix();
				matrix.postScale((float) scaleFactor, 1, 0, 0);
				matrix.postSkew((float) -Math.tan(Math.toRadians(angle)), 0, bounds.width, 0);
				shader.setLocalMatrix(matrix);
				paint.setShader(shader);

			} else if (angle >= 90 && angle < 180 || angle >= 270 && angle < 360) {
				// 2nd or 4th quadrant, so gradient could have diagonal
				// components but we map vertical extent of gradient fill into
				// the vertical extent of the rect
				Shader shader;
				if (angle < 180) {
					shader = new LinearGradient(0, bounds.top, 0, bounds.bottom, colorsArray, positionsArray,
							TileMode.MIRROR);
				} else {
					shader = new LinearGradient(0, bounds.bottom, 0, bounds.top, colorsArray, positionsArray,
							TileMode.MIRROR);
				}
				// This mirrors the horizontal case using angle - 90. The vertical gradient is
				// stretched by 1 + shear and skewed about the bounds' far corner.
				double shearFactor = bounds.width * Math.tan(Math.toRadians(angle - 90)) / bounds.height;
				double scaleFactor = 1 + shearFactor;
				Matrix matrix = new Matrix();
				matrix.postScale(1f, (float) scaleFactor, 0, 0);
				matrix.postSkew(0, (float) Math.tan(Math.toRadians(angle - 90)), bounds.width, bounds.height);
				shader.setLocalMatrix(matrix);
				paint.setShader(shader);
			}

		} else if (PathGradientFill.class.isInstance(fill)) {
			PathGradientFill pathGradientFill = (PathGradientFill) fill;
			ShapeKind pathShape = (ShapeKind) pathGradientFill.getShadeType().getValue();

			switch (pathShape) {
			case Circle:
				// The radius is half the bounds' diagonal; a 300x400 box gives 250. The center
				// comes from the fill-to insets applied to the full width and height: left = right
				// = 0 gives the middle, and left 100000 with right 0 gives centerX = width.
				float radius = (float) (Math.hypot(bounds.width, bounds.height) / 2);
				float leftAdjust = readFraction(pathGradientFill.getLeftOffset()) + 1
						- readFraction(pathGradientFill.getRightOffset());
				float topAdjust = readFraction(pathGradientFill.getTopOffset()) + 1
						- readFraction(pathGradientFill.getBottomOffset());
				float centerX = leftAdjust * width / 2;
				float centerY = topAdjust * height / 2;

				paint.setShader(new RadialGradient(centerX, centerY, radius, colorsArray, positionsArray,
						TileMode.MIRROR));
				break;
			case Rectangle:

				// Rectangle and Shape shade types both use the same edge-band construction.
				paintEdgeGradient(paint, pathGradientFill, colorsArray, positionsArray, width, height, bounds);

				break;

			case Shape:
				paintEdgeGradient(paint, pathGradientFill, colorsArray, positionsArray, width, height, bounds);
				break;
			// Unknown shade types paint transparent, as does any gradient subtype other than
			// linear or path.
			default:
				paint.setColor(Color.TRANSPARENT);
			}
		} else {
			paint.setColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Converts 100000ths to a fraction and treats a missing value as 0.
	 */
	private static float readFraction(Percentage percentage) {
		return percentage == null ? 0f : percentage.getValue() / 100000f;
	}

	/**
	 * Builds a gradient that runs outward from an inner rectangle (u,v)-(u_2,v_2) to the bounds.
	 * Straight bands above/below and left/right of the inner rectangle are each a linear gradient
	 * multiplied by a black-and-white mask. Each of the four corner regions is split into two
	 * wedges by a sweep mask along the diagonal to the bounds corner. All pieces are merged with
	 * composeShaders.
	 */
	private void paintEdgeGradient(Paint paint, PathGradientFill fill, int[] edgeColors, float[] edgePos, float width,
			float height, GradientBounds bb) {
		// The stops are padded so they span 0..1, repeating the end colors. For example, positions
		// [0.2, 0.8] with colors [A, B] become [0, 0.2, 0.8, 1] with colors [A, A, B, B].
		boolean needInsertStart = edgePos[0] != 0f;
		boolean needInsertEnd = edgePos[edgePos.length - 1] != 1f;
		if (needInsertStart || needInsertEnd) {
			float[] edgePos2 = new float[edgePos.length + (needInsertStart ? 1 : 0) + (needInsertEnd ? 1 : 0)];
			int[] edgeColors2 = new int[edgeColors.length + (needInsertStart ? 1 : 0) + (needInsertEnd ? 1 : 0)];
			if (needInsertStart) {
				edgePos2[0] = 0f;
				edgeColors2[0] = edgeColors[0];
			}
			if (needInsertEnd) {
				edgePos2[edgePos2.length - 1] = 1f;
				edgeColors2[edgeColors2.length - 1] = edgeColors[edgeColors.length - 1];
			}
			int posDelta = needInsertStart ? 1 : 0;
			// The originals shift right by one slot only when a start stop was inserted.
			System.arraycopy(edgePos, 0, edgePos2, 0 + posDelta, edgePos.length);
			System.arraycopy(edgeColors, 0, edgeColors2, 0 + posDelta, edgeColors.length);

			edgePos = edgePos2;
			edgeColors = edgeColors2;
		}

		float u = width * readFraction(fill.getLeftOffset());
		float v = height * readFraction(fill.getTopOffset());
		float u_2 = width * (1 - readFraction(fill.getRightOffset()));
		float v_2 = height * (1 - readFraction(fill.getBottomOffset()));

		// The inner rectangle must lie inside the bounds with u ≤ u_2; otherwise the paint becomes
		// transparent. The vertical check below is the same.
		if (!(bb.left <= u && u <= u_2 && u_2 <= bb.right)) {
			paint.setColor(Color.TRANSPARENT);
			return;
		}
		if (!(bb.top <= v && v <= v_2 && v_2 <= bb.bottom)) {
			paint.setColor(Color.TRANSPARENT);
			return;
		}

		// A zero-width or zero-height inner rectangle skips the matching band, leaving only the
		// corner pieces.
		boolean hasHorizontal = u < u_2;
		boolean hasVertical = v < v_2;

		// The inner edges are moved one unit outward and then expressed as fractions of the
		// bounds.
		float v_norm = normalizeY(v - 1, bb);
		float u_norm = normalizeX(u - 1, bb);
		float v_2_norm = normalizeY(1 + v_2, bb);
		float u_2_norm = normalizeX(1 + u_2, bb);

		Shader shader = null;
		if (hasHorizontal) {
			// The mask is white only between u_norm and u_2_norm, so MULTIPLY keeps the vertical
			// gradient only in the column above and below the inner rectangle. With stops [0, 1]
			// and colors [A, B], the vertical stops become [B, A, A, B] at [0, v_norm, v_2_norm,
			// 1]: the first color sits at the inner edges and the last at the outer edges.
			int[] edgeColorsH = { Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK };
			float[] edgePosH = { 0, u_norm, u_norm, u_2_norm, u_2_norm, 1 };
			LinearGradient h = new LinearGradient(bb.left, 0, bb.right, 0, edgeColorsH, edgePosH, TileMode.MIRROR);
			int n = edgePos.length * 2;
			int[] edgeColorsV = new int[n];
			float[] edgePosV = new float[n];
			for (int i = 0; i < edgePos.length; ++i) {
				edgeColorsV[i] = edgeColors[edgePos.length - i - 1];
				edgeColorsV[edgePos.length * 2 - i - 1] = edgeColors[edgePos.length - i - 1];
				edgePosV[i] = edgePos[i] * v_norm;
				edgePosV[edgePos.length + i] = edgePos[i] * (1 - v_2_norm) + v_2_norm;
			}
			LinearGradient v2 = new LinearGradient(0, bb.top, 0, bb.bottom, edgeColorsV, edgePosV, TileMode.MIRROR);
			shader = composeShaders(null, new ComposeShader(h, v2, PorterDuff.Mode.MULTIPLY));
		}

		if (hasVertical) {
			// This is the transposed band: a white row between v_norm and v_2_norm, multiplied
			// with a horizontal gradient mirrored left and right of the inner rectangle.
			int[] edgeColorsV = { Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK };
			float[] edgePosV = { 0, v_norm, v_norm, v_2_norm, v_2_norm, 1 };
			LinearGradient v2 = new LinearGradient(0, bb.top, 0, bb.bottom, edgeColorsV, edgePosV, TileMode.MIRROR);

			int n = edgePos.length * 2;
			int[] edgeColorsH = new int[n];
			float[] edgePosH = new float[n];
			for (int i = 0; i < edgePos.length; ++i) {
				edgeColorsH[i] = edgeColors[edgePos.length - i - 1];
				edgeColorsH[edgePos.length * 2 - i - 1] = edgeColors[edgePos.length - i - 1];
				edgePosH[i] = edgePos[i] * u_norm;
				edgePosH[edgePos.length + i] = edgePos[i] * (1 - u_2_norm) + u_2_norm;
			}
			LinearGradient h = new LinearGradient(bb.left, 0, bb.right, 0, edgeColorsH, edgePosH, TileMode.MIRROR);

			shader = composeShaders(shader, new ComposeShader(v2, h, PorterDuff.Mode.MULTIPLY));
		}

		int[] itemGradColors = { Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK };
		Shader radar;

		// Bottom-right corner. SweepGradient angles start along +x and turn toward +y, so the
		// first mask covers 0 up to the diagonal (horizontal gradient), and the second covers the
		// diagonal to 1/4, straight down (vertical gradient). With 100 across and 50 down, the
		// diagonal is atan(0.5) = 26.57°, which is 0.0738 of a turn.
		if (u_2 < bb.right && v_2 < bb.bottom) {
			float angle = (float) Math.toDegrees(Math.atan((bb.bottom - v_2) / (bb.right - u_2)));
			{
				float[] itemGradPos2 = { 0, 0, 0, angle / 360, angle / 360, 1 };
				radar = new SweepGradient(u_2, v_2, itemGradColors, itemGradPos2);

				Shader horiz_2 = new LinearGradient(u_2, 0, bb.right, 0, edgeColors, edgePos, TileMode.MIRROR);
				shader = composeShaders(shader, new ComposeShader(radar, horiz_2, PorterDuff.Mode.MULTIPLY));
			}
			{
				float[] itemGradPos2 = { 0, angle / 360, angle / 360, 1 / 4f, 1 / 4f, 1 };
				radar = new SweepGradient(u_2, v_2, itemGradColors, itemGradPos2);

				Shader vert = new LinearGradient(0, v_2, 0, bb.bottom, edgeColors, edgePos, TileMode.MIRROR);
				shader = composeShaders(shader, new ComposeShader(radar, vert, PorterDuff.Mode.MULTIPLY));
			}
		}

		// Bottom-left corner around (u, v_2). From 1/4 to the diagonal it uses the downward
		// vertical gradient; from the diagonal to 1/2 it uses the horizontal gradient running from
		// u toward bb.left.
		if (v_2 < bb.bottom && bb.left < u) {
			float angle = (float) Math.toDegrees(Math.atan((u - bb.left) / (bb.bottom - v_2)));

			{
				float[] itemGradPos2 = { 0, 1 / 4f, 1 / 4f, 1 / 4f + angle / 360, 1 / 4f + angle / 360, 1 };
				radar = new SweepGradient(u, v_2, itemGradColors, itemGradPos2);
				Shader radar2 = new LinearGradient(0, v_2, 0, bb.bottom, edgeColors, edgePos, TileMode.MIRROR);
				shader = composeShaders(shader, new ComposeShader(radar, radar2, PorterDuff.Mode.MULTIPLY));
			}

			{

				float[] itemGradPos2 = { 0, 1 / 4f + angle / 360, 1 / 4f + angle / 360, 1 / 2f, 1 / 2f, 1 };
				radar = new SweepGradient(u, v_2, itemGradColors, itemGradPos2);
				Shader radar2 = new LinearGradient(u, 0, bb.left, 0, edgeColors, edgePos, TileMode.MIRROR);
				shader = composeShaders(shader, new ComposeShader(radar, radar2, PorterDuff.Mode.MULTIPLY));
			}
		}

		// Top-left corner around (u, v). From 1/2 to the diagonal it uses the leftward horizontal
		// gradient; from the diagonal to 3/4 it uses the vertical gradient running up from v to
		// bb.top.
		if (bb.left < u && bb.top < v) {
			float angle = (float) Math.toDegrees(Math.atan((v - bb.top) / (u - bb.left)));

			{
				float[] itemGradPos2 = { 0, 2 / 4f, 2 / 4f, 2 / 4f + angle / 360, 2 / 4f + angle / 360, 1 };
				radar = new SweepGradient(u, v, itemGradColors, itemGradPos2);
				Shader radar2 = new LinearGradient(u, 0, bb.left, 0, edgeColors, edgePos, TileMode.MIRROR);
				shader = composeShaders(shader, new ComposeShader(radar, radar2, PorterDuff.Mode.MULTIPLY));
			}

			{
				float[] itemGradPos2 = { 0, 2 / 4f + angle / 360, 2 / 4f + angle / 360, 3 / 4f, 3 / 4f, 1 };
				radar = new SweepGradient(u, v, itemGradColors, itemGradPos2);
				Shader radar2 = new LinearGradient(0, v, 0, bb.top, edgeColors, edgePos, TileMode.MIRROR);
				shader = composeShaders(shader, new ComposeShader(radar, radar2, PorterDuff.Mode.MULTIPLY));
			}
		}

		// Top-right corner around (u_2, v). From 3/4 to the diagonal it uses the upward gradient;
		// from the diagonal to a full turn it uses the rightward gradient.
		if (u_2 < bb.right && bb.top < v) {
			float angle = (float) Math.toDegrees(Math.atan((bb.right - u_2) / (v - bb.top)));
			{
				float[] itemGradPos2 = { 0, 3 / 4f, 3 / 4f, 3 / 4f + angle / 360, 3 / 4f + angle / 360, 1 };
				radar = new SweepGradient(u_2, v, itemGradColors, itemGradPos2);
				Shader radar2 = new LinearGradient(0, v, 0, bb.top, edgeColors, edgePos, TileMode.MIRROR);
				shader = composeShaders(shader, new ComposeShader(radar, radar2, PorterDuff.Mode.MULTIPLY));
			}

			{
				float[] itemGradPos2 = { 0, 3 / 4f + angle / 360, 3 / 4f + angle / 360, 1, 1, 1 };
				radar = new SweepGradient(u_2, v, itemGradColors, itemGradPos2);
				Shader radar2 = new LinearGradient(u_2, 0, bb.right, 0, edgeColors, edgePos, TileMode.MIRROR);
				shader = composeShaders(shader, new ComposeShader(radar, radar2, PorterDuff.Mode.MULTIPLY));
			}
		}
		// If neither band nor any corner was built, the paint is left as it was.
		if (shader != null) {
			paint.setShader(shader);
		}

	}

	/**
	 * Either argument may be null, in which case the other is returned. LIGHTEN keeps the
	 * per-channel maximum, so pieces that are black outside their own region combine into their
	 * union.
	 */
	private static Shader composeShaders(Shader shader1, Shader shader2) {
		if (shader1 == null) {
			return shader2;
		} else if (shader2 == null) {
			return shader1;
		}
		return new ComposeShader(shader2, shader1, PorterDuff.Mode.LIGHTEN);
	}

	/**
	 * Divides by the bounds' height (and width below); paintGradient has already returned for
	 * non-positive sizes.
	 */
	private static float normalizeY(float y, GradientBounds bounds) {
		return (y - bounds.top) / bounds.height;
	}

	private static float normalizeX(float x, GradientBounds bounds) {
		return (x - bounds.left) / bounds.width;
	}

	/**
	 * Maps the pattern bitmap's channels through a color matrix. Each output channel is bg + (fg -
	 * bg) × in / 255, so 0 becomes the background color and 255 becomes the foreground color,
	 * while alpha passes through. The bitmap is tiled with REPEAT; if it is missing or fails to
	 * load, the paint becomes transparent.
	 */
	final void paintDuotone(Paint paint, PatternFillProperty fill, PartRegistry parts, ImageLoader loader,
			ColorContext context) {
		int fgColor = fill.getFgColor().resolve(context);
		int bgColor = fill.getBgColor().resolve(context);

		// Setup color mapping
		int colorStartR = Color.red(bgColor), colorStartG = Color.green(bgColor), colorStartB = Color.blue(bgColor);
		float colorDeltaR = Color.red(fgColor) - colorStartR, colorDeltaG = Color.green(fgColor) - colorStartG, colorDeltaB = Color
				.blue(fgColor) - colorStartB;
		// Color matrix mapping each channel from the background color to the
		// foreground color
		float[] matrix = { colorDeltaR / 255.f, 0.f, 0.f, 0.f, colorStartR, 0.f, colorDeltaG / 255.f, 0.f, 0.f,
				colorStartG, 0.f, 0.f, colorDeltaB / 255.f, 0.f, colorStartB, 0.f, 0.f, 0.f, 1.f, 0.f };

		// Load texture.
		Bitmap patternBitmap = null;
		IntProperty patternId = fill.getPatternId();
		if (patternId != null) {
			int partId = patternId.getValue();
			ContentSource patternPart = parts.getPart(partId);
			// The probed outWidth and outHeight become the full-image decode rectangle.
			// inJustDecodeBounds is then cleared so the same options decode pixels.
			BitmapFactory.Options options = patternPart == null ? null : ImageLoader.probeOptions(patternPart);
			if (options != null) try {
				Rect rect = new Rect(0, 0, options.outWidth, options.outHeight);
				options.inJustDecodeBounds = false;
				patternBitmap = loader.loadBitmap(partId, patternPart, rect, options);
			} catch (IOException ignore) {
				// patternBitmap would be null.
			}
		}

		// The color filter is set only when a bitmap loads; otherwise only the color changes to
		// transparent.
		if (patternBitmap != null) {
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));
			paint.setShader(new BitmapShader(patternBitmap, TileMode.REPEAT, TileMode.REPEAT));
		} else {
			paint.setColor(Color.TRANSPARENT);
		}

	}

	private void paintImage(Paint paint, BlipFill fill, PartRegistry parts, ImageLoader loader, float width,
			float height) {
		/*
		 * Steps:
		 * 
		 * 1. Load the image, shrinking the scale by 0.8 after each failed
		 * decode, at most 5 tries.
		 * 
		 * 2. Crop the image based on the source rectangle.
		 * 
		 * 3. If a tile property is given, tile the image.
		 * 
		 * 4. Otherwise stretch the image into the stretch rectangle.
		 */

		// Step 1
		int partId = fill.getId().getValue();
		// A missing part or an unreadable header makes the paint transparent.
		ContentSource part = parts.getPart(partId);
		if (part == null) {
			paint.setColor(Color.TRANSPARENT);
			return;
		}
		BitmapFactory.Options options = ImageLoader.probeOptions(part);
		if (options == null) {
			paint.setColor(Color.TRANSPARENT);
			return;
		}

		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		// A zero probed dimension falls back to the box size so the scale math below does not
		// divide by zero.
		if (imageWidth == 0) {
			imageWidth = Math.round(width);
		}
		if (imageHeight == 0) {
			imageHeight = Math.round(height);
		}
		Rect rect = new Rect(0, 0, imageWidth, imageHeight);
		int[] actualDpi = ImageLoader.readJpegDensity(part);

		// Uses the larger of the two box-to-image ratios, capped at 1 so the image is not decoded
		// above its native size. For example, a 2000x1000 image in a 500x400 box gives max(0.25,
		// 0.4) = 0.4, a decode target of 800x400.
		float maxScale = Math.max(width / imageWidth, height / imageHeight);
		if (maxScale > 1) {
			/* Image is upsampling. */
			maxScale = 1;
		}
		float actualScale = fitScale(imageWidth, imageHeight, maxScale);

		int tries = 0;
		Bitmap sourceImage = null;
		// Each failed decode shrinks the scale by 0.8, for example 0.4, then 0.32, then 0.256, for
		// at most five attempts.
		while (tries < 5) {
			actualScale = fitScale(imageWidth, imageHeight, actualScale);
			int scaleuppedWidth = (int) (imageWidth * actualScale);
			int scaleuppedHeight = (int) (imageHeight * actualScale);

			// decodeSampled returns null on OutOfMemoryError or IOException, which triggers the
			// next, smaller attempt.
			sourceImage = decodeSampled(partId, loader, part, scaleuppedWidth, scaleuppedHeight, rect);
			if (sourceImage != null) {
				break;
			}

			tries++;
			actualScale = 0.8f * actualScale;
		}

		if (sourceImage == null) {
			paint.setColor(Color.TRANSPARENT);
			return;
		}

		// These are the decoded pixel sizes before any crop. Dividing by actualScale later
		// recovers the native size.
		float scaleX = sourceImage.getWidth();
		float scaleY = sourceImage.getHeight();

		PercentageBound srcRect = fill.getSrcRect();
		// An all-zero source rectangle means no crop.
		boolean hasSourceRect = srcRect != null
				&& !(srcRect.getLeft() == 0 && srcRect.getTop() == 0 && srcRect.getRight() == 0 && srcRect.getBottom() == 0);
		if (hasSourceRect) {
			// Step 2
			sourceImage = cropBitmap(sourceImage, srcRect);
		}

		if (sourceImage == null) {
			paint.setColor(Color.TRANSPARENT);
			return;
		}

		TileProperty tile = fill.getTile();
		PercentageBound stretch = fill.getStretch();

		if (tile != null) {
			// Step 3
			float dpi = Units.getScale() * 96.0f;
			float scaleW = readFraction(tile.getHorizontalRatio());
			float scaleH = readFraction(tile.getVerticalRatio());

			float offsetX = Units.toPixels(tile.getHorizontalOffset());
			float offsetY = Units.toPixels(tile.getVerticalOffset());

			GridPosition alignment = (GridPosition) tile.getAlignment().getValue();

			// Do we tile the image vertically and/or horizontally?
			GuideDirection tileFlip;
			tileFlip = (GuideDirection) tile.getTileFlip().getValue();

			float sourceWidth = scaleX / actualScale * (dpi / actualDpi[0]);
			float sourceHeight = scaleY / actualScale * (dpi / actualDpi[1]);

			/*
			 * The scaling provided along with the Tile determines the size of
			 * the tile, so the aspect ratio is not kept.
			 */
			float tileWidth = scaleW * sourceWidth;
			float tileHeight = scaleH * sourceHeight;

			TileMode tileModeX = TileMode.REPEAT;
			TileMode tileModeY = TileMode.REPEAT;
			// Any unlisted flip value falls through to None, which tiles with plain REPEAT.
			switch (tileFlip) {
			default:
			case None:
				// Nothing to do
				break;
			case Vertical:
				tileModeY = TileMode.MIRROR;
				break;
			case Horizontal:
				tileModeX = TileMode.MIRROR;
				break;
			case HorizontalVertical:
				tileModeX = TileMode.MIRROR;
				tileModeY = TileMode.MIRROR;
				break;
			}
			BitmapShader shader = new BitmapShader(sourceImage, tileModeX, tileModeY);
			Matrix matrix = new Matrix();
			// The decoded bitmap is scaled to exactly the tile size before it is placed.
			matrix.postScale(tileWidth / sourceImage.getWidth(), 1, 0, 0);
			matrix.postScale(1, tileHeight / sourceImage.getHeight(), 0, 0);
			float alignmentFactorX = 0;
			float alignmentFactorY = 0;
			switch (alignment) {
			case TopLeft:
				alignmentFactorX = 0;
				alignmentFactorY = 0;
				break;
			case Top:
				alignmentFactorX = 0.5f;
				alignmentFactorY = 0;
				break;
			case TopRight:
				alignmentFactorX = 1;
				alignmentFactorY = 0;
				break;
			case Left:
				alignmentFactorX = 0;
				alignmentFactorY = 0.5f;
				break;
			case Center:
				alignmentFactorX = 0.5f;
				alignmentFactorY = 0.5f;
				break;
			case Right:
				alignmentFactorX = 1;
				alignmentFactorY = 0.5f;
				break;
			case BottomLeft:
				alignmentFactorX = 0;
				alignmentFactorY = 1;
				break;
			case Bottom:
				alignmentFactorX = 0.5f;
				alignmentFactorY = 1;
				break;
			case BottomRight:
				alignmentFactorX = 1;
				alignmentFactorY = 1;
				break;
			}
			// The alignment factor places the tile inside the box. For example, Center with width
			// 500 and tile width 200 shifts it by 0.5 × 300 = 150.
			matrix.postTranslate(alignmentFactorX * (width - tileWidth), alignmentFactorY * (height - tileHeight));

			// The tile offsets, converted to pixels, are added after alignment.
			matrix.postTranslate(offsetX, offsetY);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
		} else {
			// Step 4: stretch mode
			float left;
			float right;
			float top;
			float bottom;
			if (stretch == null) {
				left = top = 0;
				right = width;
				bottom = height;
			} else {
				// Stretch insets are 100000ths of the box. For example, left 10000 on a 500-wide
				// box gives left = 50.
				left = width * stretch.getLeft() / 100000.0F;
				top = height * stretch.getTop() / 100000.0F;
				right = width * (1 - stretch.getRight() / 100000.0F);
				bottom = height * (1 - stretch.getBottom() / 100000.0F);
			}
			// An inverted or empty stretch rectangle yields a transparent paint.
			if (!(left < right && top < bottom)) {
				// Something is wrong.
				paint.setColor(Color.TRANSPARENT);
				return;
			}
			BitmapShader shader = new BitmapShader(sourceImage, TileMode.REPEAT, TileMode.REPEAT);
			Matrix matrix = new Matrix();
			// Scaling first and translating second maps the bitmap exactly onto [left, right] ×
			// [top, bottom].
			matrix.postScale((right - left) / sourceImage.getWidth(), (bottom - top) / sourceImage.getHeight(), 0, 0);
			matrix.postTranslate(left, top);
			shader.setLocalMatrix(matrix);

			Shader repeatShader;
			// The REPEAT shader would repeat the image outside the stretch rectangle. The mask is
			// white outside and black inside, and LIGHTEN takes the per-channel maximum, so white
			// covers the outside while the image shows through inside. For left 50 and right 450
			// on width 500, a1 = 0.1 and a2 = 0.9.
			if (left > 0 || right < width) {
				int[] edgeColors = { Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE };

				// The stretch rectangle may lie partly outside the shape, so
				// clamp the stop positions to [0, 1].
				float a1 = left / width;
				float a2 = right / width;
				if (a1 < 0)
					a1 = 0;
				if (a2 > 1)
					a2 = 1;

				float[] edgePos = { 0, a1, a1, a2, a2, 1 };
				LinearGradient h = new LinearGradient(0, 0, width, 0, edgeColors, edgePos, TileMode.REPEAT);
				repeatShader = new ComposeShader(h, shader, PorterDuff.Mode.LIGHTEN);
			} else {
				repeatShader = shader;
			}
			// This is the same mask applied vertically, layered over the result of the horizontal
			// step.
			if (top > 0 || bottom < height) {
				int[] edgeColors = { Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE };

				float a1 = top / height;
				float a2 = bottom / height;
				if (a1 < 0)
					a1 = 0;
				if (a2 > 1)
					a2 = 1;

				float[] edgePos = { 0, a1, a1, a2, a2, 1 };
				LinearGradient v = new LinearGradient(0, 0, 0, height, edgeColors, edgePos, TileMode.REPEAT);
				repeatShader = new ComposeShader(v, repeatShader, PorterDuff.Mode.LIGHTEN);
			}
			paint.setShader(repeatShader);
		}
	}

	/**
	 * If truncation would make either side zero pixels, the scale is raised so the shorter side
	 * maps to at least about one pixel. For example, a 2000x10 image gives max(0.0005, 0.1) = 0.1,
	 * which is 200x1.
	 */
	private static float fitScale(int width, int height, float actualScale) {
		int scaleuppedWidth = (int) (width * actualScale);
		int scaleuppedHeight = (int) (height * actualScale);

		if (scaleuppedWidth <= 0 || scaleuppedHeight <= 0) {
			/* Discard small scales. */
			actualScale = Math.max(1f / width, 1f / height);
		}
		return actualScale;
	}

	/**
	 * Searches for the largest sample size that still leaves both sides above the desired size.
	 * For a 2000x1000 rect with desired 800x400, size 2 passes (1000 > 800 and 500 > 400), size 3
	 * fails (666 ≤ 800), and the final value is 2. If size 2 already fails, the result is 1,
	 * meaning full size.
	 */
	private static Bitmap decodeSampled(int partId, ImageLoader loader, ContentSource part, int desiredWidth,
			int desiredHeight, Rect rect) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;
		while ((rect.width() / options.inSampleSize) > desiredWidth
				&& (rect.height() / options.inSampleSize) > desiredHeight) {
			options.inSampleSize += 1;
		}
		options.inSampleSize -= 1;
		try {
			return loader.loadBitmap(partId, part, rect, options);
		} catch (OutOfMemoryError ignore) {
		} catch (IOException ignore) {
		}
		return null;
	}

	/**
	 * Crop insets are 100000ths of the decoded size. For example, width 1000 with left 10000 and
	 * right 20000 gives the columns 100 to 800. Out-of-range or empty results, and any failure in
	 * createBitmap, return the input bitmap uncropped.
	 */
	private static Bitmap cropBitmap(Bitmap bitmap, PercentageBound srcRect) {
		int actualWidth = bitmap.getWidth();
		int actualHeight = bitmap.getHeight();

		int left = (int) (srcRect.getLeft() * actualWidth / 100000.0F);
		int top = (int) (srcRect.getTop() * actualHeight / 100000.0F);
		int right = (int) (actualWidth * (1 - srcRect.getRight() / 100000.0F));
		int bottom = (int) (actualHeight * (1 - srcRect.getBottom() / 100000.0F));
		if (left < 0 || right > actualWidth || top < 0 || bottom > actualHeight || left >= right || top >= bottom) {
			// Something is wrong.
			return bitmap;
		}

		int width = right - left;
		int height = bottom - top;

		try {
			bitmap = Preconditions.checkNotNull(Bitmap.createBitmap(bitmap, left, top, width, height));
		} catch (Throwable ignore) {
		}
		return bitmap;
	}


	// -- the fills of slides and charts (Fill, DrawingColor resolved against a ColorScheme)

	public static final FillPainter INSTANCE = new FillPainter();

	/**
	 * Paints a slide fill into the paint: solid, gradient, pattern or picture; no fill, or none
	 * at all, leaves the paint transparent.
	 */
	public final void apply(Paint paint, Fill fill, ColorScheme colors, float width, float height,
			PresentationContext presentation, RenderContext context) {
		// Only the listed subtypes paint; anything else, including null, clears the shader and
		// sets transparent.
		if (SolidFill.class.isInstance(fill)) {
			applySolid(paint, (SolidFill) fill, colors);
		} else if (Gradient.class.isInstance(fill)) {
			applyGradient(paint, (Gradient) fill, colors, width, height);
		} else if (PatternFill.class.isInstance(fill)) {
			applyPattern(paint, (PatternFill) fill, colors, presentation);
		} else if (ShadeFill.class.isInstance(fill) && presentation != null && width >= 1 && height >= 1) {
			// a picture, stretched over the box
			SequenceKey key = ((ShadeFill) fill).getShape();
			// The picture is requested at the box size truncated to whole pixels. The guard
			// requires a presentation and a box of at least 1x1.
			Bitmap bitmap = presentation.getBitmapCache().getBitmap(context, presentation.getPicture(key), key,
					(int) width, (int) height);
			if (bitmap == null) {
				applyNone(paint);
				return;
			}
			// CLAMP with a scale of box size over bitmap size stretches the bitmap to exactly fill
			// the box. The opaque color keeps the paint's alpha from dimming it.
			BitmapShader shader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);
			Matrix matrix = new Matrix();
			matrix.setScale(width / bitmap.getWidth(), height / bitmap.getHeight());
			shader.setLocalMatrix(matrix);
			paint.setColor(0xFF000000);
			paint.setShader(shader);
		} else {
			applyNone(paint);
		}
	}

	static void applySolid(Paint paint, SolidFill fill, ColorScheme colors) {
		// The shader is cleared so the solid color is what gets drawn.
		paint.setShader(null);
		paint.setColor(fill.getColor().resolve(colors));
	}

	static void applyNone(Paint paint) {
		paint.setShader(null);
		paint.setColor(Color.TRANSPARENT);
	}

	/**
	 * A linear gradient (RotatingGradient: angle in 60000ths of a degree, optionally scaled to the
	 * box) runs through the box's centre along the angle; the path gradients (PathGradient) run
	 * out from the centre of their fill-to rectangle (100000ths of the box) to the farthest corner.
	 * Stop positions are in 100000ths.
	 */
	final void applyGradient(Paint paint, Gradient fill, ColorScheme colors, float width, float height) {
		List colorList = fill.getColors();
		List positionList = fill.getPositions();
		// Extra entries in the longer list are ignored. No stops, or an empty box, gives no fill.
		int size = Math.min(colorList.size(), positionList.size());
		if (size == 0 || width <= 0 || height <= 0) {
			applyNone(paint);
			return;
		}
		GradientStop[] stops = new GradientStop[size];
		for (int i = 0; i < size; i++) {
			stops[i] = new GradientStop(((DrawingColor) colorList.get(i)).resolve(colors),
					((Number) positionList.get(i)).floatValue() / 100000f);
		}
		Arrays.sort(stops);
		// A single stop is doubled to span positions 0 and 1, because Android gradients need at
		// least two colors. For example, one red stop at 0.3 becomes [red, red] at [0, 1].
		int[] colorsArray = new int[Math.max(size, 2)];
		float[] positionsArray = new float[colorsArray.length];
		for (int i = 0; i < colorsArray.length; i++) {
			GradientStop stop = stops[Math.min(i, size - 1)];
			colorsArray[i] = stop.getColor();
			positionsArray[i] = size == 1 ? i : stop.getPosition();
		}
		Shader shader;
		if (RotatingGradient.class.isInstance(fill)) {
			RotatingGradient linear = (RotatingGradient) fill;
			// A missing angle means 0, which is left to right.
			double angle = Math.toRadians(linear.getAngle() == null ? 0 : linear.getAngle().getValue() / 60000.0);
			if (linear.getScale() != null && linear.getScale().getValue()) {
				// Scaling remaps the angle to the box's aspect. For 45° on a 200x100 box,
				// atan2(0.707 × 100, 0.707 × 200) = 26.57°.
				angle = Math.atan2(Math.sin(angle) * height, Math.cos(angle) * width);
			}
			double dx = Math.cos(angle);
			double dy = Math.sin(angle);
			// half the box's extent along the direction
			double half = (Math.abs(dx) * width + Math.abs(dy) * height) / 2;
			float cx = width / 2;
			float cy = height / 2;
			shader = new LinearGradient((float) (cx - dx * half), (float) (cy - dy * half), (float) (cx + dx * half),
					(float) (cy + dy * half), colorsArray, positionsArray, TileMode.CLAMP);
		} else {
			PathGradient path = (PathGradient) fill;
			float left = fraction(path.getFillRectLeft());
			float top = fraction(path.getFillRectTop());
			float right = fraction(path.getFillRectRight());
			float bottom = fraction(path.getFillRectBottom());
			// The center comes from the fill-to insets, and the radius reaches the farthest
			// corner. A 200x100 box centered at (50, 50) gets hypot(150, 50) = 158.1. The radius
			// is at least 1 because RadialGradient rejects a non-positive radius.
			float cx = width * (left + 1 - right) / 2;
			float cy = height * (top + 1 - bottom) / 2;
			float radius = (float) Math.max(Math.max(Math.hypot(cx, cy), Math.hypot(width - cx, cy)),
					Math.max(Math.hypot(cx, height - cy), Math.hypot(width - cx, height - cy)));
			shader = new RadialGradient(cx, cy, Math.max(radius, 1), colorsArray, positionsArray, TileMode.CLAMP);
		}
		// The opaque color keeps the paint's alpha from attenuating the gradient shader.
		paint.setColor(0xFF000000);
		paint.setShader(shader);
	}

	private static float fraction(UnitValue value) {
		return value == null ? 0f : value.getValue() / 100000f;
	}

	/**
	 * A preset pattern is painted as its foreground over its background in the share of the
	 * pattern's cells it inks: the percent patterns by their percent, the others by half.
	 */
	static void applyPattern(Paint paint, PatternFill fill, ColorScheme colors, PresentationContext presentation) {
		// A missing foreground defaults to black and a missing background to white.
		int fg = fill.getForeground() == null ? Color.BLACK : fill.getForeground().resolve(colors);
		int bg = fill.getBackground() == null ? Color.WHITE : fill.getBackground().resolve(colors);
		float ink = 0.5f;
		ColorSchemeType pattern = fill.getPattern();
		// An enum name starting with Pct must end in digits only, or parseInt throws. For example,
		// Pct25 gives 0.25, and any other pattern gives 0.5.
		if (pattern != null && pattern.name().startsWith("Pct")) {
			ink = Integer.parseInt(pattern.name().substring(3)) / 100f;
		}
		paint.setShader(null);
		// Each channel, alpha included, is a weighted blend. Black over white at ink 0.25 gives 0
		// × 0.25 + 255 × 0.75 = 191.25, which rounds to 191.
		paint.setColor(Color.argb(Math.round(Color.alpha(fg) * ink + Color.alpha(bg) * (1 - ink)),
				Math.round(Color.red(fg) * ink + Color.red(bg) * (1 - ink)),
				Math.round(Color.green(fg) * ink + Color.green(bg) * (1 - ink)),
				Math.round(Color.blue(fg) * ink + Color.blue(bg) * (1 - ink))));
	}
}
