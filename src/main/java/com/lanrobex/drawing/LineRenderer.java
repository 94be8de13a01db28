/*
 * Paints laid-out text lines onto an Android Canvas: drawLines walks each SlideTextLine from the
 * chunk list, places it by paragraph margins, direction and alignment, then draws it piece by
 * piece, splitting at the space and tab breaks collected in the shared JustifyState. Run
 * properties come from the RunPropertiesResolver cursor and paragraph properties from lineMeasure,
 * both reloaded by character index, so every measure or draw must follow the matching load and
 * applyLayout. Underline spans are gathered during the walk and handed to drawUnderlines, which
 * strokes dashed, double, thick and wave styles with the shared Paint. drawLines sets the canvas
 * that every other drawing method uses, so it must run first in each pass.
 */
package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;

public class LineRenderer {
	private float lineAscent;
	private float lineDescent;
	protected Canvas canvas;
	protected ShapeRect pageStyle;
	private Paint paint;
	protected RenderContext textStyle;
	protected ColorScheme fontContext;
	protected TableStyleSource textSource;
	protected ChunkedList chunks;
	private JustifyState justifyState;
	private ParagraphProperties lineMeasure;
	private int tabOffset;

	/**
	 * Writes into directions[0..1] the unit normal of the segment, (y1 - y2, x2 - x1) scaled to
	 * length one. Axis-aligned cases use signum instead of a square root, so a horizontal segment
	 * from x 0 to 10 gives (0, 1). A zero-length segment gives (0, 0).
	 */
	private static void computeDirection(float x1, float y1, float x2, float y2, float[] directions) {
		// 求判断向量（即line的垂线）
		float x3 = y1 - y2;
		float y3 = x2 - x1;
		if (x3 == 0) {
			y3 = Math.signum(y3);
		} else if (y3 == 0) {
			x3 = Math.signum(x3);
		} else {
			float length = (float) Math.hypot(x3, y3);
			x3 /= length;
			y3 /= length;
		}
		directions[0] = x3;
		directions[1] = y3;
	}

	/**
	 * The TextRenderer draws with textStyle's font metrics, and lineMeasure and cursor both
	 * resolve their properties through the same menu.
	 */
	public LineRenderer(ShapeRect pageStyle, RenderContext textStyle, ChunkedList chunks,
							  TableStyleSource textSource, ColorScheme fontContext,
							  StylePropertyResolver menu) {
		this.textStyle = textStyle;
		this.pageStyle = pageStyle;
		this.chunks = chunks;
		this.fontContext = fontContext;
		this.textSource = textSource;
		textRenderer = new TextRenderer(textStyle.getFontMetrics());
		paint = new Paint();
		justifyState = new JustifyState();
		lineMeasure = new ParagraphProperties(menu);
		cursor = new RunPropertiesResolver(menu);
	}

	/**
	 * When the current font metrics carry a border kind, the baseline is shifted by the slope
	 * times an ascent-based or descent-based span, chosen by the slope's sign, and a rule of the
	 * given width is drawn there. A zero slope leaves y unchanged.
	 */
	private void drawDecoration(float x, float y, float width) {
		if (textStyle.getFontMetrics().getBorderKind() != BorderKind.None) {
			TextRenderer textRenderer = this.textRenderer;
			double slope = textRenderer.fontMetrics.slope();

			if (slope > 0) {
				y += slope * (textRenderer.fontMetrics.getAscent() - textRenderer.fontMetrics.getLeft());
			} else if (slope < 0) {
				y += slope * (textRenderer.fontMetrics.getDescent() - textRenderer.fontMetrics.getTop());
			}

			if (textRenderer.fontMetrics.getBorderKind() != BorderKind.None) {
				textRenderer.drawRule(width, x, y);
			}
		}
	}

	/**
	 * These arrays are reused for underline colors and start x positions on lines of up to 256
	 * characters, and longer lines get fresh arrays.
	 */
	private int[] indexBuffer = new int[256];
	private float[] widthBuffer = new float[256];
	/**
	 * This is the run whose band metrics are held in lineAscent and lineDescent, so the scan below
	 * runs once per run rather than once per piece.
	 */
	private SlideTextLine cachedRun;

	private void fillBackground(SlideTextLine run, int runOffset, float startX, float y,
								float width) {
		// The cursor's property runs are walked across the whole line, keeping the start of the
		// first run with the highest break-kind ordinal; ties keep the earlier run because the
		// comparison is strict. That run's metrics set the band height. The cursor is then
		// reloaded at its original start and laid out again, so the caller's current font state is
		// unchanged.
		if (this.cachedRun != run) {
			int breakPosition;
			int originalOffset;
			originalOffset = cursor.startIndex;
			breakPosition = -1;
			int breakIndex = runOffset + run.getLength();
			int currentIndex = runOffset;
			do {
				cursor.load(textSource, lineMeasure, currentIndex);
				int breakType;
				// This is the length of the property run starting at currentIndex, because
				// endIndex is inclusive.
				int nextIndex = cursor.endIndex - currentIndex + 1;
				breakType = cursor.getBreakKind().ordinal();
				if (breakType > breakPosition) {
					runOffset = currentIndex;
					breakPosition = breakType;
				}
				currentIndex += nextIndex;
			} while (currentIndex < breakIndex);
			cursor.load(textSource, lineMeasure, runOffset);
			cursor.applyLayout(textStyle, fontContext);
			this.lineAscent = textStyle.getFontMetrics().getAscent();
			this.lineDescent = textStyle.getFontMetrics().getDescent();
			cursor.load(textSource, lineMeasure, originalOffset);
			cursor.applyLayout(textStyle, fontContext);

			this.cachedRun = run;
		}
		// The band spans from lineAscent above the baseline to lineDescent below it, each pushed
		// out by half a pixel before the int truncation.
		Rect backgroundRect = new Rect();
		backgroundRect.left = (int) startX;
		backgroundRect.top = (int) (y - lineAscent - 0.5f);
		backgroundRect.right = (int) (startX + width);
		backgroundRect.bottom = (int) (lineDescent + y + 0.5f);

		Paint backgroundPaint = new Paint();
		backgroundPaint.setFlags(0);
		backgroundPaint.setShader(null);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.TRANSPARENT);

		canvas.drawRect(backgroundRect, backgroundPaint);
	}

	private TextRenderer textRenderer;

	private RunPropertiesResolver cursor;

	/**
	 * Lines stack downward from y by each run's getAdvance, and textOffset shifts every chunk
	 * offset into text-source indices.
	 */
	public final void drawLines(int x, int y, int textOffset, Canvas canvas) {
		this.canvas = canvas;
		this.textRenderer.canvas = canvas;

		int lineY = 0;

		ChunkIterator it = this.chunks.seek(0);

		while (it.hasNext()) {
			SlideTextLine run = (SlideTextLine) it.nextItem();

			int y3 = y + lineY;
			int runStartIndex = textOffset + it.getLengthOffset();

			// The same JustifyState is reused for every line, so its breaks and counters must be
			// emptied before collectBreaks appends to them.
			JustifyState state = this.justifyState;
			state.breaks.clear();
			state.justifyEnabled = false;
			state.breakIndex = 0;
			state.spacePerBreak = 0;
			state.extraSpace = 0;

			prepareLine(runStartIndex);
			new IndentLayout(lineMeasure);
			boolean isR2L = lineMeasure.isRtl();

			SpanMetrics spanMetrics = new SpanMetrics();
			JustifyState justifyState1 = this.justifyState;
			boolean isR2L2 = lineMeasure.isRtl();
			TextAlignment effectiveAlignment = lineMeasure.getAlignment();

			prepareLine(runStartIndex);

			int indentValue = lineMeasure.getLeftMargin();

			// The extra indent from getLineSpacing and the paragraph annotation apply only when
			// the paragraph starts at this line.
			if (lineMeasure.startOffset == runStartIndex) {
				indentValue += lineMeasure.getLineSpacing();
				AnnotationText annotationText = run.getAnnotation();
				if (annotationText != null) {
					spanMetrics.width = AnnotationLayout.measure(annotationText, textStyle, lineMeasure);
				}
			}
			// 在不同的文字下不同circumstance下的起始位置
			float startX = textStyle.toPixels(indentValue);
			// endX is the usable width, not a coordinate: the page width minus the left indent and
			// the right margin, both in pixels. For right-to-left paragraphs, startX then moves to
			// the right edge.
			float endX = pageStyle.getWidth() - startX - textStyle.toPixels(lineMeasure.getRightMargin());

			if (isR2L2) {
				startX = startX + endX;
			}

			// This is the offset from the line edge: half the leftover width for Center and all of
			// it for Right. Justified modes instead hand the leftover to JustifyState to be shared
			// among spaces. For example, a width of 300 with a run of 240 and no annotation gives
			// 30 for Center.
			float pictureWidth = 0;
			switch (effectiveAlignment)  {
				case Center://居中
					pictureWidth = ((endX - run.getWidth()) - spanMetrics.width) / 2;
					break;
				case Right://靠右
					pictureWidth = (endX - run.getWidth()) - spanMetrics.width;
					break;
				case Justified:
				case JustifiedLow:
					justifyState1.justifyEnabled = true;
					float extraSpace = endX - run.getWidth() - spanMetrics.width;
					justifyState1.extraSpace = extraSpace;
					break;
			}

			// The annotation width is added so the text begins after the annotation, and the
			// offset is subtracted in right-to-left lines.
			float measuredWidth = pictureWidth + spanMetrics.width;

			float alignedX;
			if (isR2L2) {
				alignedX = startX - measuredWidth;
			} else {
				alignedX = startX + measuredWidth;
			}

			float currentX = x + alignedX;

			int runEndIndex = runStartIndex + run.getCharCount();

			// The annotation is drawn in the space reserved before the text, to the left of
			// currentX for left-to-right lines and to the right for right-to-left ones.
			if (isR2L) {
				drawAnnotation(spanMetrics.width + currentX, y3, run);
			} else {
				drawAnnotation(currentX - spanMetrics.width, y3, run);
			}

			this.justifyState.collectBreaks(runStartIndex, runEndIndex - runStartIndex, textSource);

			UnderlineType currentUnderlineType = UnderlineType.NONE;
			int startUnderlineDrawY = 0;
			float totalDescent = 0;
			int totalDescentRuns = 0;
			int requiredCapacity = runEndIndex - runStartIndex;
			// Each piece adds at most one entry and covers at least one character, so one slot per
			// character is always enough.
			int[] underlineColorsBuffer = requiredCapacity > indexBuffer.length ? new int[requiredCapacity] : indexBuffer;
			requiredCapacity = runEndIndex - runStartIndex;
			float[] underlineXsBuffer = requiredCapacity > widthBuffer.length ? new float[requiredCapacity] : widthBuffer;
			int underlineCount = 0;

			// characters left in the run the cursor was last loaded for
			int runRemaining = 0;
			this.cursor.load(textSource, lineMeasure, runStartIndex);
			ToggleState shouldAdvance = ToggleStates.create(false);
			boolean reloadRun = true;

			// This holds the index of the next space or tab break, or -1 once all breaks are used.
			// The loop draws text up to it, then draws the break as its own one-character piece.
			int currentBreakIndex = this.justifyState.nextBreakPosition();

			for (int i = runStartIndex; i < runEndIndex; ) {
				// reloadRun is set only when runRemaining reaches zero, so a piece cut short by a
				// break keeps the same property run loaded.
				if (reloadRun) {
					this.cursor.load(textSource, lineMeasure, i);
					runRemaining = this.cursor.endIndex - i + 1;
				}

				float advance;
				boolean shouldDraw;
				int length;

				if (currentBreakIndex != i) {
					// A piece never crosses the line end, the end of the property run or the next
					// break. For example, i at 10 with a run ending at 19 and a break at 14 gives
					// a length of 4.
					if (i + runRemaining > runEndIndex) {
						length = runEndIndex - i;
					} else {
						length = runRemaining;
					}

					// stop in front of the next space or tab break
					if (currentBreakIndex < i + length && currentBreakIndex > i) {
						reloadRun = false;
						length = currentBreakIndex - i;
					}
					float baselineY = run.getBaseline() + y3;
					CharSequence text = textSource.getText(i, length);
					cursor.applyLayout(this.textStyle, this.fontContext);
					advance = this.textStyle.getFontMetrics().measure(text);
					this.fillBackground(run, runStartIndex, currentX, baselineY, advance);
					this.textRenderer.draw(text, 0, text.length(), currentX, baselineY);
					shouldDraw = true;
				} else {

					JustifyState breakState = this.justifyState;
					BreakPoint currentBreak = null;
					if (breakState.breaks.size() > breakState.breakIndex) {
						currentBreak = (BreakPoint) breakState.breaks.get(breakState.breakIndex);
						breakState.breakIndex++;
					}

					float yPosition = y3;
					boolean isRTL = lineMeasure.isRtl();
					float baselineY = yPosition + run.getBaseline();

					shouldAdvance.value = true;
					advance = 0;

					// A space is widened by spacePerBreak, which stays zero unless justification
					// is on.
					if (currentBreak.type == BreakPoint.TYPE_SPACE) {
						advance = this.textStyle.getFontMetrics().measure((CharSequence) " ") + this.justifyState.spacePerBreak;
						this.fillBackground(run, runStartIndex, currentX, baselineY, advance);
						this.drawDecoration(currentX, baselineY, advance);
						this.textRenderer.draw(" ", 0, 1, currentX, baselineY);
					} else if (currentBreak.type == BreakPoint.TYPE_TAB) {
						prepareLine(runStartIndex);
						prepareLine(runStartIndex);

						int tabOffset = lineMeasure.startOffset;
						int tabIndex = lineMeasure.getLeftMargin();
						if (tabOffset == runStartIndex) {
							tabIndex += lineMeasure.getLineSpacing();
						}

						// Tab stops are measured from the paragraph indent, rounded to whole
						// pixels, plus tabOffset and the distance already drawn on this line
						// (currentX minus alignedX). The returned value is used as the tab's
						// width.
						float tabStart = (int) (textStyle.toPixels(tabIndex) + 0.5);
						advance = lineMeasure.getNextTabOffset(tabStart + (this.tabOffset + currentX - alignedX), this.textStyle);
						float drawX;
						// In right-to-left lines the tab cell is placed to the left of currentX,
						// and clearing shouldAdvance makes the pen move left by the same width
						// below.
						if (isRTL) {
							drawX = currentX - advance;
							shouldAdvance.value = false;
						} else {
							drawX = currentX;
						}

						this.fillBackground(run, runStartIndex, drawX, baselineY, advance);
						this.drawDecoration(drawX, baselineY, advance);
					}

					shouldDraw = shouldAdvance.value;
					currentBreakIndex = this.justifyState.nextBreakPosition();
					length = 1;
				}
				UnderlineType newUnderlineType = cursor.getUnderlineType();
				int newUnderlineGap = cursor.getUnderlineGap();
				int newUnderlineColor = cursor.getUnderlineColor(fontContext);

				//下划线的处理开始！
				if (currentUnderlineType != UnderlineType.NONE && (currentUnderlineType != newUnderlineType || newUnderlineGap > 0)) {
					float averageDescentDepth = totalDescent / (float) totalDescentRuns;
					this.drawUnderlines(currentX, currentUnderlineType, y3 + startUnderlineDrawY, averageDescentDepth,
							underlineColorsBuffer, underlineXsBuffer, underlineCount);
					currentUnderlineType = UnderlineType.NONE;
				}

				int previousUnderlineY;
				// Changing style starts a new span with fresh totals, while keeping it continues
				// the span and its y.
				if (newUnderlineType != currentUnderlineType) {
					totalDescent = 0.0F;
					totalDescentRuns = 0;
					previousUnderlineY = 0;
					underlineCount = 0;
				} else {
					previousUnderlineY = startUnderlineDrawY;
					newUnderlineType = currentUnderlineType;
				}

				if (newUnderlineType != UnderlineType.NONE) {
					// 获得下划线距离基线，纵坐标的数值
					float descent = textStyle.getFontMetrics().getDescent();
					startUnderlineDrawY = (int) (run.getBaseline() + descent / 2.0F);
					if (previousUnderlineY >= startUnderlineDrawY) {
						startUnderlineDrawY = previousUnderlineY;
					}

					totalDescent += descent / 4.0F * length;
					totalDescentRuns += length;

					// A new color entry records where that color starts, and consecutive pieces
					// with the same color share one entry.
					if (underlineCount == 0 || underlineColorsBuffer[underlineCount - 1] != newUnderlineColor) {
						underlineColorsBuffer[underlineCount] = newUnderlineColor;
						underlineXsBuffer[underlineCount] = currentX;
						++underlineCount;
					}
				} else {
					startUnderlineDrawY = previousUnderlineY;
				}

				// The pen moves right after each piece, or left after a right-to-left tab.
				if (shouldDraw) {
					currentX += advance;
				} else {
					currentX -= advance;
				}

				i += length;
				runRemaining -= length;
				if (runRemaining <= 0) {
					reloadRun = true;
				}
				currentUnderlineType = newUnderlineType;
			}
//下划线判断

			if (currentUnderlineType != UnderlineType.NONE) {
				float averageDescentDepth = totalDescent / (float) totalDescentRuns;
				this.drawUnderlines(currentX, currentUnderlineType, y3 + startUnderlineDrawY, averageDescentDepth,
						underlineColorsBuffer, underlineXsBuffer, underlineCount);
			}

			lineY = run.getAdvance() + lineY;
		}
	}

	private void drawAnnotation(float startX, float y3, SlideTextLine paragraph) {
		AnnotationText paragraphMarkAnnotation = paragraph.getAnnotation();
		if(paragraphMarkAnnotation != null) {
			CharSequence markText = AnnotationLayout.text(paragraphMarkAnnotation, lineMeasure);
			float baselineY = y3 + paragraph.getBaseline();
			this.lineMeasure.applyLayout(this.textStyle, this.fontContext);
			TextRenderer renderer = this.textRenderer;
			if(markText != null) {
				renderer.draw(markText, 0, markText.length(), startX, baselineY);
			}
		}

	}

	/**
	 * Loads the paragraph properties for the paragraph that contains index.
	 */
	private void prepareLine(int index) {
		this.lineMeasure.load(this.textSource, index);
	}

	private void strokeSegment(float x1, float y1, float x2, float y2) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	/**
	 * Builds a wave of cubic segments from (x1, y1) along the segment to (x2, y2), or returns null
	 * when the segment has zero length. The amplitude is 1.8 × lineWidth and each segment spans
	 * three amplitudes, with at least one segment. For example, lineWidth 1 over a length of 54
	 * gives an amplitude of 1.8 and 10 segments, each advancing 5.4.
	 */
	private static Path createWavePath(float x1, float y1, float x2, float y2, float lineWidth) {
		float w = x2 - x1;
		float h = y2 - y1;
		float hl;
		if (w == 0) {
			if (h == 0) {
				return null;
			}
			hl = Math.abs(h);
		} else if (h != 0) {
			hl = (float) Math.hypot(w, h);
		} else {
			hl = Math.abs(w);
		}
		float amplitude = lineWidth * 1.8f;
		int segment = Math.round(hl / (2f * amplitude * 1.5f));
		if (segment == 0) {
			segment = 1;
		}
		float gap = hl / (2f * segment);
		float[] points = new float[]{gap, amplitude,
				gap, -amplitude,
				gap + gap, 0};
		// For a slanted line, the control points of the single segment are rotated onto its
		// direction. For a vertical line, the x and y of each point are swapped.
		if (w != 0) {
			if (h != 0) {
				Matrix matrix = new Matrix();
				float sin;
				float cos;
				cos = w / hl;
				sin = h / hl;
				matrix.setSinCos(sin, cos);
				matrix.mapPoints(points);
			}
		} else {
			float temp = points[0];
			points[0] = points[1];
			points[1] = temp;
			temp = points[2];
			points[2] = points[3];
			points[3] = temp;
			temp = points[4];
			points[4] = points[5];
			points[5] = temp;
		}
		Path segmentPath = new Path();
		segmentPath.cubicTo(points[0], points[1], points[2], points[3],
				points[4], points[5]);
		Path wavePath = new Path();
		// The segment shape is added at the running start, and the start then moves by the
		// segment's end point, once per segment.
		do {
			wavePath.addPath(segmentPath, x1, y1);
			x1 += points[4];
			y1 += points[5];
		} while (--segment > 0);
		return wavePath;
	}

	/**
	 * Scales the base dash pattern by the stroke width and rounds up, so {4, 3} at width 1.5
	 * becomes {6, 5}. Only patterns of 2, 4 or 6 entries have a buffer here. The paint's previous
	 * path effect is restored afterwards.
	 */
	private void strokeDashed(float x, float y1, float x2,
									 float y2, float[] sourceIntervals) {
		float[][] pool = new float[7][];
		pool[2] = new float[2];
		pool[4] = new float[4];
		pool[6] = new float[6];

		float[] intervals = pool[sourceIntervals.length];

		float lineWidth = paint.getStrokeWidth();

		int i = intervals.length;

		do {
			--i;
			intervals[i] = (float) Math.ceil(sourceIntervals[i] * lineWidth);
		} while (i > 0);

		PathEffect previousEffect = paint.getPathEffect();
		paint.setPathEffect(new DashPathEffect(intervals, 0.0f));

		this.strokeSegment(x, y1, x2, y2);

		paint.setPathEffect(previousEffect);
	}

	/**
	 * Works like strokeDashed, but with the stroke width raised to 1.5 times and rounded up, then
	 * restored afterwards.
	 */
	private void strokeThickDashed(float x, float y1, float x2,
										  float y2, float[] sourceIntervals) {
		float lineWidth = paint.getStrokeWidth();
		paint.setStrokeWidth((float) Math.ceil(1.5f * lineWidth));
		this.strokeDashed(x, y1, x2, y2, sourceIntervals);
		paint.setStrokeWidth(lineWidth);
	}

	private static final float[] dottedIntervals = new float[]{1.0f, 1.0f};
	private static final float[] dashIntervals = new float[]{4.0f, 3.0f};
	private static final float[] dashDotIntervals = new float[]{4.0f, 3.0f, 1.0f, 3.0f};
	private static final float[] dashDotDotIntervals = new float[]{4.0f, 3.0f, 1.0f, 3.0f, 1.0f, 3.0f};
	private static final float[] longDashIntervals = new float[]{8.0f, 3.0f};

	//各种下划线情况
	private void drawUnderlines(float startX, UnderlineType type, int y, float averageDepth, int[] colors, float[] xLine,
										int underlineCount) {

		// Each color entry i is stroked from xLine[i] to the next entry's x, and the last one to
		// startX, which is the pen position where the span ended.
		paint.setStrokeWidth(averageDepth);

		for (int i = 0; i < underlineCount; ++i) {
			int color = colors[i];
			paint.setColor(color);
			float endX;
			if (i < underlineCount - 1) {
				endX = xLine[i + 1];
			} else {
				endX = startX;
			}

			float x = xLine[i];
			float presentY = y;

			switch (type) {
				case NONE:

					break;
				case DOTTED: {//点
					this.strokeDashed(x, presentY, endX, presentY, dottedIntervals);

				}
				break;
				case DASHED: {//仅虚线
					this.strokeDashed(x, presentY, endX, presentY, dashIntervals);
				}
				break;
				case DOT_DASH: {//点虚线
					this.strokeDashed(x, presentY, endX, presentY, dashDotIntervals);
				}
				break;
				case DOT_DOT_DASH: {//点点虚线
					this.strokeDashed(x, presentY, endX, presentY, dashDotDotIntervals);

				}
				break;
				case DASHED_LONG:
					this.strokeDashed(x, presentY, endX, presentY, longDashIntervals);
					break;
				case DOUBLE: {//双线
					float lineWidth = paint.getStrokeWidth();
					float distance = 0.6666667F * lineWidth;
					if (distance < 1.0f) {
						distance = 1.0f;
					}
					float[] coords = new float[6];
					computeDirection(x, presentY, endX, presentY, coords);

					coords[0] *= distance;
					coords[1] *= distance;
					paint.setStrokeWidth(distance);
					this.strokeSegment(coords[0] + x, coords[1] + presentY, coords[0] + endX, coords[1] + presentY);
					this.strokeSegment(x - coords[0], presentY - coords[1], endX - coords[0], presentY - coords[1]);
					paint.setStrokeWidth(lineWidth);

				}
				break;
				case THICK: {//粗下划线
					float lineWidth = paint.getStrokeWidth();
					paint.setStrokeWidth((float) Math.ceil(1.5F * lineWidth));
					this.strokeSegment(x, presentY, endX, presentY);
					paint.setStrokeWidth(lineWidth);
				}
				break;
				// The wave amplitude follows the stroke width, clamped to at least 1.
				case WAVE: {//波浪线

					float lineWidth = paint.getStrokeWidth();
					if (lineWidth < 1.0f) {
						lineWidth = 1.0f;
					}
					Path wavePath = createWavePath(x, presentY, endX, presentY, lineWidth);
					if (wavePath != null) {
						paint.setStyle(Paint.Style.STROKE);
						canvas.drawPath(wavePath, paint);
					}
				}
				break;
				// Two waves of half the stroke width (at least 1) are drawn, one shifted that far
				// to each side along the normal. The second offset of minus twice the shift moves
				// the path from one side to the other.
				case WAVE_DOUBLE: {//双波浪线

					float realWidth = paint.getStrokeWidth();
					float lineWidth = realWidth / 2.0f;
					if (lineWidth < 1.0f) {
						lineWidth = 1.0f;
					}
					Path wavePath = createWavePath(x, presentY, endX, presentY, lineWidth);
					if (wavePath != null) {
						float[] coords = new float[6];
						computeDirection(x, presentY, endX, presentY, coords);
						coords[0] *= lineWidth;
						coords[1] *= lineWidth;
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(lineWidth);
						wavePath.offset(coords[0], coords[1]);
						canvas.drawPath(wavePath, paint);
						wavePath.offset(-2f * coords[0], -2f * coords[1]);
						canvas.drawPath(wavePath, paint);
						paint.setStrokeWidth(realWidth);
					}
				}
				break;
				// The amplitude follows half the width (1 when the width is below 2), while the
				// stroke is 1.5 times as wide.
				case WAVE_THICK: {//粗波浪线

					float lineWidth = paint.getStrokeWidth();
					Path wavePath = createWavePath(x, presentY, endX, presentY, lineWidth >= 2.0f ? lineWidth / 2.0f : 1.0f);
					if (wavePath != null) {
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(1.5f * lineWidth);
						canvas.drawPath(wavePath, paint);
						paint.setStrokeWidth(lineWidth);
					}
				}
				break;

				case DOT_DOT_DASH_THICK: { //粗点点虚线

					this.strokeThickDashed(x, presentY, endX, presentY, dashDotDotIntervals);

				}
				break;//粗点虚线
				case DOT_DASH_THICK:
					this.strokeThickDashed(x, presentY, endX, presentY, dashDotIntervals);
					break;//粗虚线
				case DASHED_THICK:
					this.strokeThickDashed(x, presentY, endX, presentY, dashIntervals);
					break;
				case DASHED_LONG_THICK:
					this.strokeThickDashed(x, presentY, endX, presentY, longDashIntervals);
					break;
				case DOTTED_THICK:
					this.strokeThickDashed(x, presentY, endX, presentY, dottedIntervals);
					break;
				// Any other style gets a plain solid line.
				default:
					this.strokeSegment(x, presentY, endX, presentY);
					break;

			}
		}

	}

	/**
	 * Holds the annotation width measured in drawLines. It stays 0 when the line has no annotation
	 * or does not start a paragraph.
	 */
	private class SpanMetrics {
		float width;

		private SpanMetrics() {
		}
	}
}
