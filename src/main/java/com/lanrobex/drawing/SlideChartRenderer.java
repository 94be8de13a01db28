package com.lanrobex.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;

/**
 * Draws a chart into its box on a slide. It lays out the chart's title (layoutBounds), its legend
 * (layoutLabels, into bullets) and its plot area (layoutLegend, into bounds), and draws what every
 * chart has: the chart area and the legend (draw), the axes' labels (drawAxes) and the title
 * (drawTitle). The subclasses draw the plot between them.
 */
public abstract class SlideChartRenderer extends Renderer {

	/**
	 * Chart text without properties of its own, in hundredths of a point.
	 */
	private static final int TEXT_SIZE = 1000;

	private static final int TITLE_SIZE = 1400;

	/**
	 * The plot area.
	 */
	protected RectF bounds = new RectF();

	/**
	 * The legend.
	 */
	protected RectF bullets = new RectF();

	protected RectF titleBounds = new RectF();

	public SlideChartRenderer(RenderContext renderContext, SlideBase element, TextShape shape, RenderOptions options) {
		super(renderContext, element, shape, options);
	}

	private TextShape chart() {
		return (TextShape) shape;
	}

	private RunMetrics metrics() {
		return getRenderContext().getFontMetrics();
	}

	/**
	 * Sets the text drawn and measured next to the given properties (size 104, bold 105, italic
	 * 106, fill 107); what they leave out is 10 pt upright text in the scheme's first text colour.
	 */
	public final void applyTextStyle(ParagraphPropertySet properties) {
		applyTextStyle(properties, TEXT_SIZE, false);
	}

	private void applyTextStyle(ParagraphPropertySet properties, int defaultSize, boolean defaultBold) {
		RunMetrics m = metrics();
		PropertyValue size = properties == null ? null : properties.getProperty(104);
		PropertyValue bold = properties == null ? null : properties.getProperty(105);
		PropertyValue italic = properties == null ? null : properties.getProperty(106);
		PropertyValue fill = properties == null ? null : properties.getProperty(107);
		ColorScheme colors = element.getColorScheme();
		m.setBaseline(0);
		m.setCapsType(AutoFitMode.None);
		m.setStrikeThroughType(BorderKind.None);
		m.setUnderlineType(UnderlineType.NONE);
		m.setBold(bold instanceof BooleanPropertyValue ? ((BooleanPropertyValue) bold).getValue() : defaultBold);
		m.setItalic(italic instanceof BooleanPropertyValue && ((BooleanPropertyValue) italic).getValue());
		m.setFontSize(getRenderContext().convertFontSize(size instanceof WidthValue ? ((WidthValue) size).value() : defaultSize));
		DrawingColor text = fill instanceof SolidFill ? ((SolidFill) fill).getColor() : colors.getColor(SchemeColor.Text1);
		m.setTextColor(text == null ? 0xFF000000 : text.resolve(colors));
	}

	/**
	 * A tick value as its label: whole values without a decimal point, others cut to three places.
	 */
	protected static String tickLabel(double value) {
		if ((int) value == value) {
			return String.valueOf((int) value);
		}
		return BigDecimal.valueOf(value).setScale(3, RoundingMode.DOWN).toString();
	}

	/**
	 * Lays out the title: centred at the top, as high as a line of its text.
	 */
	public void layoutBounds() {
		ChartTitle title = chart().getFill();
		if (title == null || title.text == null || title.text.length() == 0) {
			titleBounds = new RectF();
			return;
		}
		applyTextStyle(title.properties, TITLE_SIZE, true);
		float width = metrics().measure(title.text);
		float top = getHeight() * 0.02f;
		titleBounds = new RectF((getWidth() - width) / 2f, top, (getWidth() + width) / 2f, top + metrics().getLineHeight());
	}

	/**
	 * Lays out the legend: by its own layout where it has one, else at its side of the chart, as
	 * large as its entries (a row at the top or bottom, a column otherwise).
	 */
	public void layoutLabels() {
		ItemStyles legend = chart().getShadow();
		String[] labels = legendLabels();
		if (legend == null || labels == null || labels.length == 0) {
			bullets = new RectF();
			return;
		}
		float width = getWidth();
		float height = getHeight();
		float widest = 0;
		float total = 0;
		float line = 0;
		for (int i = 0; i < labels.length; i++) {
			applyTextStyle(legend.findItem(i));
			float w = metrics().measure(labels[i] == null ? "" : labels[i]);
			widest = Math.max(widest, w);
			total += w;
			line = Math.max(line, metrics().getLineHeight());
		}
		// Each entry: a square as high as 0.7 lines, half a line, the label and a line of space.
		float entry = line * 1.2f;
		Placement placement = legend.getAlignment();
		boolean row = placement == Placement.Top || placement == Placement.Bottom;
		float w = row ? total + labels.length * line * 2.2f : widest + line * 2.2f;
		float h = row ? entry : entry * labels.length;
		float x;
		float y;
		switch (placement) {
		case Top:
			x = (width - w) / 2f;
			y = titleBounds.isEmpty() ? height * 0.03f : titleBounds.bottom + height * 0.02f;
			break;
		case Bottom:
			x = (width - w) / 2f;
			y = height - height * 0.03f - h;
			break;
		case Left:
			x = width * 0.02f;
			y = (height - h) / 2f;
			break;
		case TopRight:
			x = width - width * 0.02f - w;
			y = titleBounds.isEmpty() ? height * 0.03f : titleBounds.bottom + height * 0.02f;
			break;
		default:
			x = width - width * 0.02f - w;
			y = (height - h) / 2f;
		}
		bullets = new RectF(x, y, x + w, y + h);
		if (legend.layout != null) {
			bullets = place(legend.layout, bullets);
		}
	}

	/**
	 * A box placed by a manual layout (c:manualLayout): x 3006 and y 3007 from the chart's corner
	 * (mode 3002, 3003 Edge) or from the box's own place (Factor); width 3008 and height 3009 as
	 * the far edge (mode 3004, 3005 Edge) or the size (Factor), all as fractions of the chart.
	 */
	private RectF place(ShapePropertySet layout, RectF box) {
		float width = getWidth();
		float height = getHeight();
		float left = box.left + fraction(layout, 3006) * width;
		float top = box.top + fraction(layout, 3007) * height;
		if (mode(layout, 3002) == SizeMode.Edge) {
			left = fraction(layout, 3006) * width;
		}
		if (mode(layout, 3003) == SizeMode.Edge) {
			top = fraction(layout, 3007) * height;
		}
		float right = left + box.width();
		float bottom = top + box.height();
		if (layout.getProperty(3008) != null) {
			right = mode(layout, 3004) == SizeMode.Edge ? fraction(layout, 3008) * width : left + fraction(layout, 3008) * width;
		}
		if (layout.getProperty(3009) != null) {
			bottom = mode(layout, 3005) == SizeMode.Edge ? fraction(layout, 3009) * height : top + fraction(layout, 3009) * height;
		}
		return new RectF(left, top, right, bottom);
	}

	private static float fraction(ShapePropertySet layout, int key) {
		PropertyValue value = layout.getProperty(key);
		return value instanceof DoubleValue ? (float) ((DoubleValue) value).getValue() : 0f;
	}

	private static SizeMode mode(ShapePropertySet layout, int key) {
		PropertyValue value = layout.getProperty(key);
		return value instanceof EnumPropertyValue ? (SizeMode) ((EnumPropertyValue) value).getEnum() : SizeMode.Factor;
	}

	/**
	 * Lays out the plot area: by the plot area's own layout where it has one, else what the title
	 * and legend leave, less the room of the axes' labels.
	 */
	public void layoutLegend() {
		float width = getWidth();
		float height = getHeight();
		RectF area = new RectF(width * 0.03f, titleBounds.isEmpty() ? height * 0.05f : titleBounds.bottom + height * 0.03f,
				width * 0.97f, height * 0.95f);
		ItemStyles legend = chart().getShadow();
		if (!bullets.isEmpty() && legend != null && legend.layout == null) {
			switch (legend.getAlignment()) {
			case Top:
				area.top = bullets.bottom + height * 0.02f;
				break;
			case Bottom:
				area.bottom = bullets.top - height * 0.02f;
				break;
			case Left:
				area.left = bullets.right + width * 0.02f;
				break;
			default:
				area.right = bullets.left - width * 0.02f;
			}
		}
		LabelledChart valueAxis = valueAxis();
		SeriesCollection data = chart().getGeometry();
		if (valueAxis != null && data != null && isVisible(valueAxis)) {
			applyTextStyle(valueAxis.labelOptions);
			float widest = 0;
			for (Iterator ticks = valueAxis.getRange(data).getMajorTicks(); ticks.hasNext();) {
				widest = Math.max(widest, metrics().measure(tickLabel(((Number) ticks.next()).doubleValue())));
			}
			if (columns()) {
				area.left += widest + metrics().getLineHeight() * 0.5f;
			} else {
				area.bottom -= metrics().getLineHeight() * 1.5f;
			}
		}
		BaseAxis categoryAxis = categoryAxis();
		if (categoryAxis != null && data != null && isVisible(categoryAxis)) {
			applyTextStyle(categoryAxis.labelOptions);
			if (columns()) {
				area.bottom -= metrics().getLineHeight() * 1.5f;
			} else {
				float widest = 0;
				String[] labels = data.getCategoryLabels();
				for (int i = 0; labels != null && i < labels.length; i++) {
					widest = Math.max(widest, metrics().measure(labels[i] == null ? "" : labels[i]));
				}
				area.left += widest + metrics().getLineHeight() * 0.5f;
			}
		}
		bounds = area;
		ShapePropertySet layout = chart().getBodyProps();
		if (layout != null) {
			bounds = place(layout, area);
		}
	}

	/**
	 * Draws the chart area (its fill, white where it has none, and its outline) and the legend.
	 */
	@Override
	public void draw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Fill fill = chart().getFillPaint();
		if (fill == null) {
			paint.setColor(0xFFFFFFFF);
		} else {
			FillPainter.INSTANCE.apply(paint, fill, element.getColorScheme(), width, height, element.presentationContext, getRenderContext());
		}
		canvas.drawRect(0, 0, width, height, paint);
		Fill line = chart().getLinePaint();
		if (line instanceof SolidFill) {
			Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setColor(((SolidFill) line).getColor().resolve(element.getColorScheme()));
			canvas.drawRect(0.5f, 0.5f, width - 0.5f, height - 0.5f, stroke);
		}
		drawLegend(canvas);
	}

	/**
	 * The legend's entries, each as wide as its label in a row, spread evenly down a column: a
	 * square of the entry's colour and its label.
	 */
	private void drawLegend(Canvas canvas) {
		ItemStyles legend = chart().getShadow();
		String[] labels = legendLabels();
		if (legend == null || labels == null || labels.length == 0 || bullets.isEmpty()) {
			return;
		}
		boolean row = legend.getAlignment() == Placement.Top || legend.getAlignment() == Placement.Bottom;
		float cellHeight = row ? bullets.height() : bullets.height() / labels.length;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float next = bullets.left;
		for (int i = 0; i < labels.length; i++) {
			applyTextStyle(legend.findItem(i));
			float left = row ? next : bullets.left;
			next += metrics().measure(labels[i] == null ? "" : labels[i]) + metrics().getLineHeight() * 2.2f;
			float middle = row ? bullets.centerY() : bullets.top + (i + 0.5f) * cellHeight;
			float square = Math.min(metrics().getLineHeight() * 0.7f, cellHeight * 0.8f);
			float x = left + metrics().getLineHeight() * 0.5f;
			fillOf(paint, i, labels.length, square, square);
			canvas.save();
			canvas.translate(x, middle - square / 2f);
			canvas.drawRect(0, 0, square, square, paint);
			canvas.restore();
			canvas.drawText(labels[i] == null ? "" : labels[i], x + square + metrics().getLineHeight() * 0.5f,
					middle + (metrics().getAscent() - metrics().getDescent()) / 2f, metrics().getPaint());
		}
	}

	/**
	 * The legend's labels: the series' names, or the points' categories where the chart has one
	 * series.
	 */
	private String[] legendLabels() {
		SeriesCollection data = chart().getGeometry();
		return data == null || data.series == null || data.series.isEmpty() ? null : data.getCategories();
	}

	/**
	 * Sets paint to the fill of series (or point) index of count, for a box of width by height: the
	 * series' own fill where a series of several has one, else the chart style's.
	 */
	protected final void fillOf(Paint paint, int index, int count, float width, float height) {
		SeriesCollection data = chart().getGeometry();
		Fill fill = null;
		if (data != null && data.series.size() > 1 && index < data.series.size()) {
			fill = ((DataSeries) data.series.get(index)).seriesStyle;
		}
		ColorScheme colors = element.getColorScheme();
		if (fill == null) {
			StyleRef style = chart().getAnchor().getSeriesStyle(index, count - 1);
			PropertyContext theme = element.getStyle();
			fill = theme == null ? null : style.resolve(theme);
			if (fill == null) {
				fill = new SolidFill(DrawingColor.fromSchemeColor(SchemeColor.StyleColor));
			}
			colors = new StyleColorOverride(colors, style.getKey());
		}
		FillPainter.INSTANCE.apply(paint, fill, colors, width, height, element.presentationContext, getRenderContext());
	}

	/**
	 * The value axis of a bar chart, or null.
	 */
	protected final LabelledChart valueAxis() {
		if (shape instanceof ChartData) {
			return ((ChartData) shape).findSeriesItem();
		}
		return shape instanceof AxisSeriesChart ? ((AxisSeriesChart) shape).findSeriesItem() : null;
	}

	/**
	 * The category axis of a bar chart, or null.
	 */
	protected final BaseAxis categoryAxis() {
		if (shape instanceof ChartData) {
			return ((ChartData) shape).findAxisItem();
		}
		return shape instanceof AxisSeriesChart ? ((AxisSeriesChart) shape).findAxisItem() : null;
	}

	private static boolean isVisible(BaseAxis axis) {
		return Boolean.TRUE.equals(axis.visible.getValue());
	}

	/**
	 * Whether the values run up (columns) rather than across (bars).
	 */
	protected final boolean columns() {
		return !(shape instanceof CategoryChart) || ((CategoryChart) shape).getDirection() == BarDirection.Column;
	}

	/**
	 * Where a value lies along the value axis of range, in pixels.
	 */
	protected final float toPixels(double value, ScaleRange range) {
		double min = range.getMinimum();
		double span = range.getMaximum() - min;
		double f = span == 0 ? 0 : (value - min) / span;
		return columns() ? (float) (bounds.bottom - f * bounds.height()) : (float) (bounds.left + f * bounds.width());
	}

	/**
	 * A paint for lines of the given style, light grey where it gives no solid line.
	 */
	private Paint linePaint(ElementRef style) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFD9D9D9);
		PropertyContext theme = element.getStyle();
		InheritedShapeProperties line = style == null || theme == null ? null : style.resolve(theme);
		if (line != null && line.getFillStyle() instanceof SolidFill) {
			ColorScheme colors = element.getColorScheme();
			if (style.getKey() != null) {
				colors = new StyleColorOverride(colors, style.getKey());
			}
			paint.setColor(((SolidFill) line.getFillStyle()).getColor().resolve(colors));
			PropertyValue width = line.getProperty(1801);
			if (width instanceof WidthValue) {
				paint.setStrokeWidth(getRenderContext().toPixels(((WidthValue) width).value()));
			}
		}
		return paint;
	}

	/**
	 * The axes along the plot area: the category axis' line, the value axis' labels at its major
	 * ticks and the category labels at the middle of each category.
	 */
	public void drawAxes(Canvas canvas) {
		SeriesCollection data = chart().getGeometry();
		LabelledChart valueAxis = valueAxis();
		BaseAxis categoryAxis = categoryAxis();
		if (data == null) {
			return;
		}
		boolean columns = columns();
		if (categoryAxis != null && isVisible(categoryAxis)) {
			Paint line = linePaint(chart().getAnchor().getCenter());
			if (columns) {
				canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, line);
			} else {
				canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom, line);
			}
			applyTextStyle(categoryAxis.labelOptions);
			String[] labels = data.getCategoryLabels();
			int count = labels == null ? 0 : labels.length;
			for (int i = 0; i < count; i++) {
				String label = labels[i] == null ? "" : labels[i];
				float width = metrics().measure(label);
				if (columns) {
					float middle = bounds.left + (i + 0.5f) * bounds.width() / count;
					canvas.drawText(label, middle - width / 2f, bounds.bottom + metrics().getLineHeight() * 0.25f + metrics().getAscent(),
							metrics().getPaint());
				} else {
					float middle = bounds.bottom - (i + 0.5f) * bounds.height() / count;
					canvas.drawText(label, bounds.left - metrics().getLineHeight() * 0.25f - width,
							middle + (metrics().getAscent() - metrics().getDescent()) / 2f, metrics().getPaint());
				}
			}
		}
		if (valueAxis != null && isVisible(valueAxis)) {
			applyTextStyle(valueAxis.labelOptions);
			ScaleRange range = valueAxis.getRange(data);
			for (Iterator ticks = range.getMajorTicks(); ticks.hasNext();) {
				double value = ((Number) ticks.next()).doubleValue();
				String label = tickLabel(value);
				float width = metrics().measure(label);
				float at = toPixels(value, range);
				if (columns) {
					canvas.drawText(label, bounds.left - metrics().getLineHeight() * 0.25f - width,
							at + (metrics().getAscent() - metrics().getDescent()) / 2f, metrics().getPaint());
				} else {
					canvas.drawText(label, at - width / 2f, bounds.bottom + metrics().getLineHeight() * 0.25f + metrics().getAscent(),
							metrics().getPaint());
				}
			}
		}
	}

	/**
	 * The title, centred in its box.
	 */
	public void drawTitle(Canvas canvas) {
		ChartTitle title = chart().getFill();
		if (titleBounds.isEmpty() || title == null || title.text == null) {
			return;
		}
		applyTextStyle(title.properties, TITLE_SIZE, true);
		canvas.drawText(title.text, titleBounds.left, titleBounds.top + metrics().getAscent(), metrics().getPaint());
	}
}
