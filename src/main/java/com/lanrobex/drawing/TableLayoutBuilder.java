package com.lanrobex.drawing;

/**
 * Lays out the text of a slide shape (or table cell) into lines (SlideTextLine) for LineRenderer:
 * paragraph by paragraph, runs measured with their formatting (RenderContext.getFontMetrics), lines
 * broken after the last space that fits in width (less the paragraph's margins, its first-line
 * indent and bullet), a paragraph's bullet kept on its first line, and line and paragraph spacing
 * applied.
 */
public final class TableLayoutBuilder {

	private final RenderContext context;

	private final TableStyleSource text;

	/**
	 * Width of the text, in pixels; Integer.MAX_VALUE for text that does not wrap.
	 */
	public int width;

	public int paddingLeft;

	public int paddingTop;

	public TableLayoutBuilder(RenderContext context, TableStyleSource text) {
		this.context = context;
		this.text = text;
	}

	/**
	 * Appends the lines of all the text to layout.
	 */
	public final void buildText(ChunkedList layout, ColorScheme colors, StylePropertyResolver styles) {
		int length = textLength();
		ChunkIterator lines = layout.seek(layout.getLength());
		ParagraphProperties paragraph = new ParagraphProperties(styles);
		RunPropertiesResolver run = new RunPropertiesResolver(styles);
		RunMetrics metrics = context.getFontMetrics();
		int start = 0;
		int[] numbers = new int[10];
		while (start < length) {
			paragraph.load(text, start);
			int end = start;
			CharSequence all = text.getText(start, length - start);
			while (end - start < all.length() && all.charAt(end - start) != '\n') {
				end++;
			}
			// end is the paragraph mark's index (or the text's length when it has none)
			AnnotationText bullet = bullet(paragraph, numbers);
			int left = Math.round(context.toPixels(paragraph.getLeftMargin()));
			int right = Math.round(context.toPixels(paragraph.getRightMargin()));
			int indent = Math.round(context.toPixels(paragraph.getLineSpacing()));
			int before = start == 0 ? 0 : spacing(paragraph.getPropertyRaw(213), 0);
			int lineStart = start;
			boolean first = true;
			while (true) {
				float available = width == Integer.MAX_VALUE ? Float.MAX_VALUE : width - left - right;
				if (first) {
					available -= indent;
					if (bullet != null) {
						available -= AnnotationLayout.measure(bullet, context, paragraph);
					}
				}
				float lineWidth = 0;
				float trimmedWidth = 0;
				float ascent = 0;
				float descent = 0;
				int breakAt = -1;
				float widthAtBreak = 0;
				int position = lineStart;
				boolean forced = false;
				while (position < end) {
					run.load(text, paragraph, position);
					run.applyLayout(context, colors);
					ascent = Math.max(ascent, metrics.getAscent());
					descent = Math.max(descent, metrics.getDescent());
					int runEnd = Math.min(run.endIndex + 1, end);
					boolean overflow = false;
					for (; position < runEnd; position++) {
						char c = all.charAt(position - start);
						if (c == '\u000B') {
							position++;
							forced = true;
							break;
						}
						float w = c == '\t' ? paragraph.getNextTabOffset(left + lineWidth, context) : metrics.measure(String.valueOf(c));
						if (lineWidth + w > available && position > lineStart && c != ' ') {
							overflow = true;
							break;
						}
						lineWidth += w;
						if (c == ' ' || c == '\t') {
							breakAt = position + 1;
							widthAtBreak = trimmedWidth;
						} else {
							trimmedWidth = lineWidth;
						}
					}
					if (overflow) {
						if (breakAt > lineStart) {
							position = breakAt;
							trimmedWidth = widthAtBreak;
						}
						break;
					}
					if (forced) {
						break;
					}
				}
				if (position == lineStart && lineStart < end) {
					position++;
				}
				boolean last = position >= end && !forced;
				if (ascent == 0) {
					// an empty line takes the height of its paragraph mark
					run.load(text, paragraph, Math.min(end, length - 1));
					run.applyLayout(context, colors);
					ascent = metrics.getAscent();
					descent = metrics.getDescent();
				}
				int lineHeight = Math.round(ascent + descent);
				int advance = spacing(paragraph.getPropertyRaw(212), lineHeight);
				int baseline = Math.round(ascent) + advance - lineHeight;
				if (first) {
					advance += before;
					baseline += before;
				}
				if (last) {
					advance += spacing(paragraph.getPropertyRaw(214), 0);
				}
				int covered = last ? Math.min(end + 1, length) - lineStart : position - lineStart;
				if (covered <= 0) {
					break;
				}
				int drawn = forced ? position - 1 - lineStart : position - lineStart;
				lines.addItem(new SlideTextLine(covered, drawn, Math.round(trimmedWidth), baseline, advance,
						first ? bullet : null));
				lineStart += covered;
				first = false;
				if (last) {
					break;
				}
			}
			start = Math.max(lineStart, end + 1);
		}
	}

	private int textLength() {
		int length = 0;
		for (int n; (n = text.getCellCount(length, PropertiesType.ParagraphProperties)) > 0; length += n) {
			if (text.getProperties(length, PropertiesType.ParagraphProperties) == null) {
				break;
			}
		}
		return length;
	}

	/**
	 * The bullet of the paragraph just loaded; numbers counts the numbered paragraphs by level.
	 */
	private static AnnotationText bullet(ParagraphProperties paragraph, int[] numbers) {
		int level = Math.max(0, Math.min(paragraph.getBulletLevel(), numbers.length - 1));
		PropertyValue bulleted = paragraph.getPropertyRaw(207);
		PropertyValue kind = paragraph.getPropertyRaw(218);
		for (int i = level + 1; i < numbers.length; i++) {
			numbers[i] = 0;
		}
		if (!(bulleted instanceof BooleanValue2) || !((BooleanValue2) bulleted).getValue()) {
			numbers[level] = 0;
			return null;
		}
		if (kind instanceof CharacterColor) {
			numbers[level] = 0;
			return new AnnotationText(((CharacterColor) kind).value());
		}
		if (kind instanceof SchemeColorChoice) {
			SchemeColorChoice scheme = (SchemeColorChoice) kind;
			int number = (numbers[level] == 0 ? scheme.index() : numbers[level] + 1);
			numbers[level] = number;
			return new AnnotationText(scheme.scheme(), number);
		}
		return null;
	}

	/**
	 * A spacing value in pixels: a percentage (type 1) of lineHeight, or points (type 3); def when
	 * there is none.
	 */
	private int spacing(PropertyValue value, int def) {
		if (!(value instanceof WidthValue)) {
			return def;
		}
		WidthValue spacing = (WidthValue) value;
		if (spacing.type() == 1) {
			return def == 0 ? 0 : Math.round(def * (spacing.value() / 100000F));
		}
		if (spacing.type() == 3) {
			return context.spacingToPixels(spacing.value());
		}
		return def;
	}
}
