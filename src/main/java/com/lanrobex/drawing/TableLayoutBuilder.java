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

	/**
	 * Lays out the table of text (a TableShape) into drawable: row by row (runs of row
	 * properties), the row's cells (runs of cell properties) side by side in equal shares of width,
	 * each cell's text laid out in its cell less the padding, each row as high as its highest cell.
	 */
	public final void build(TableDrawable drawable, ColorScheme colors, StylePropertyResolver styles,
			SlideTableProperties properties, ElementPropertyAccessor fills) {
		int length = text.getCellCount(0, PropertiesType.TableProperties);
		int row = 0;
		for (int rowStart = 0; rowStart < length; row++) {
			int rowEnd = Math.min(length, rowStart + Math.max(1, text.getCellCount(rowStart, PropertiesType.TableRowProperties)));
			int count = 0;
			for (int cell = rowStart; cell < rowEnd; count++) {
				cell = Math.min(rowEnd, cell + Math.max(1, text.getCellCount(cell, PropertiesType.TableCellProperties)));
			}
			drawable.addRow(0);
			int cellWidth = width / Math.max(1, count);
			int height = 0;
			for (int cell = rowStart; cell < rowEnd;) {
				int cellEnd = Math.min(rowEnd, cell + Math.max(1, text.getCellCount(cell, PropertiesType.TableCellProperties)));
				int index = drawable.getCellCount();
				CellEntry entry = new CellEntry(cellWidth, index, index);
				TableLayoutBuilder cellLayout = new TableLayoutBuilder(context, new CellText(text, cell, cellEnd));
				cellLayout.width = Math.max(1, cellWidth - 2 * paddingLeft);
				cellLayout.buildText(entry, colors, styles);
				drawable.addCell(entry, cell);
				height = Math.max(height, entry.getHeight() + 2 * paddingTop);
				cell = cellEnd;
			}
			drawable.setRowHeight(row, height);
			rowStart = rowEnd;
		}
	}

	/**
	 * The text of one cell, positions counted from the cell's start.
	 */
	private static final class CellText implements TableStyleSource {

		private final TableStyleSource table;

		private final int start;

		private final int end;

		CellText(TableStyleSource table, int start, int end) {
			this.table = table;
			this.start = start;
			this.end = end;
		}

		@Override
		public int getCount(int position, PropertiesType type) {
			return Math.max(0, table.getCount(start + position, type) - start);
		}

		@Override
		public int getCellCount(int position, PropertiesType type) {
			return Math.max(0, Math.min(table.getCellCount(start + position, type), end - start - position));
		}

		@Override
		public CharSequence getText(int position, int length) {
			return table.getText(start + position, Math.min(length, end - start - position));
		}

		@Override
		public StyleProperties getProperties(int position, PropertiesType type) {
			return position < end - start ? table.getProperties(start + position, type) : null;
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
		PropertyValue kind = paragraph.getPropertyRaw(218);
		for (int i = level + 1; i < numbers.length; i++) {
			numbers[i] = 0;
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
		numbers[level] = 0;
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
