// Charts as the project's builders make them from the data a chart part holds (category and value
// caches, series names, axis ids, legend, title), drawn into a bitmap against a slide master whose
// theme's first fill style is the placeholder colour. The 3D chart runs its GL path through the
// host's GL stand-in, which draws nothing, so only its axes, labels, legend and title show; the
// area series draws for real. The screenshots go to target/chart-*.png.
package com.lanrobex.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartDrawingTest {

	private static final int W = 480;
	private static final int H = 320;
	private static final int ACCENT1 = 0xFF4F81BD;
	private static final int ACCENT2 = 0xFFC0504D;
	private static final int ACCENT3 = 0xFF9BBB59;

	private final PresentationContext presentation = new PresentationContext(new File("charts.pptx"),
			RuntimeEnvironment.getApplication());

	private final RenderOptions options = new RenderOptions(160);

	@Before
	public void setUp() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/** The slide master: the default colours, and a:fillStyleLst beginning with phClr. */
	private SlideBase master() {
		SlideTheme theme = new SlideTheme(presentation, SlideTheme.DEFAULT_COLORS);
		theme.fillStyles.add(new SolidFill(DrawingColor.fromSchemeColor(SchemeColor.StyleColor)));
		return new SeriesFormat(presentation, theme, null);
	}

	private RenderContext renderContext() {
		return new RenderContext(new DefaultSlideScaler(presentation), options, null);
	}

	private static DelegatingPropertyHolder cache(Object... points) {
		SparsePropertyStore store = new SparsePropertyStore();
		for (int i = 0; i < points.length; i++) {
			store.put(i, points[i] instanceof String ? new StringData((String) points[i]) : new NumberData("General", (Double) points[i]));
		}
		return new DelegatingPropertyHolder(store);
	}

	/** A series (c:ser): its name (c:tx), categories (c:cat) and values (c:val) with their caches. */
	private static DataSeries series(int index, String name, String[] categories, Double... values) {
		ChartLayoutParams.Builder builder = new ChartLayoutParams.Builder(index, index);
		builder.seriesNames = new ChartReference(null, "Sheet1!$" + (char) ('B' + index) + "$1", cache(name));
		builder.categoryLabels = new ChartReference(null, "Sheet1!$A$2", cache((Object[]) categories));
		builder.values = new ChartReference(null, "Sheet1!$" + (char) ('B' + index) + "$2", cache((Object[]) values));
		return builder.build();
	}

	private static PropertyKeys box() {
		PropertyKeys keys = new PropertyKeys();
		keys.put(PropertyKeys.EXTENT, LongSize.of(W * 9525L, H * 9525L));
		return keys;
	}

	private SequenceKey key(String name) {
		return new SequenceKey(name, 1L, null);
	}

	private static ItemStyles legend() {
		ItemStyles legend = new ItemStyles();
		legend.alignmentProp = EnumPropertyValue.of(Placement.Right);
		return legend;
	}

	private static ChartTitle title(String text) {
		ChartTitle title = new ChartTitle();
		title.text = text;
		return title;
	}

	/** c:catAx 1 crossing c:valAx 2, and the value axis with gridlines. */
	private static List axes(List valueAxes) {
		StylePropertySet gridlines = new StylePropertySet();
		gridlines.put(1804, new SolidFill(DrawingColor.fromArgbHex(0xFFBFBFBF)));
		valueAxes.add(new LabelledChartBuilder(2, 1, AxisSide.Left).setVisible(true).setLineFormat(gridlines).build());
		return Arrays.asList(new ValueAxisBuilder(1, 2, AxisSide.Bottom).setVisible(true).build());
	}

	private static Bitmap draw(Renderer view, String name) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		save(bitmap, name);
		return bitmap;
	}

	private static void save(Bitmap bitmap, String name) throws IOException {
		new File("target").mkdirs();
		OutputStream out = new FileOutputStream(new File("target", name));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	private static boolean isDark(int pixel) {
		return Color.alpha(pixel) > 128 && Color.red(pixel) < 128 && Color.green(pixel) < 128 && Color.blue(pixel) < 128;
	}

	/** Whether the box holds text (dark pixels). */
	private static boolean hasText(Bitmap bitmap, float left, float top, float right, float bottom) {
		for (int y = Math.max(0, (int) top); y < Math.min(H, (int) Math.ceil(bottom)); y++) {
			for (int x = Math.max(0, (int) left); x < Math.min(W, (int) Math.ceil(right)); x++) {
				if (isDark(bitmap.getPixel(x, y))) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean hasColor(Bitmap bitmap, RectF box, int color) {
		for (int y = (int) box.top; y < box.bottom; y++) {
			for (int x = (int) box.left; x < box.right; x++) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void threeDimensionalBarChartDrawsItsAxesAndLabels() throws IOException {
		String[] months = {"Jan", "Feb", "Mar"};
		Shape3DChartBuilder builder = new Shape3DChartBuilder(key("chart3d"), "Chart 3");
		builder.setProperties(box());
		builder.directionProp = EnumPropertyValue.of(BarDirection.Column);
		builder.groupingProp = EnumPropertyValue.of(BarGrouping.Clustered);
		builder.firstAxisProp = IntPropertyValue.of(1);
		builder.secondAxisProp = IntPropertyValue.of(2);
		builder.geometry = new SeriesCollection(Arrays.asList(series(0, "North", months, 12.0, 7.0, 3.0)));
		builder.lines = new ArrayList();
		builder.bullets = axes(builder.lines);
		builder.shadow = legend();
		builder.fill = title("Depth");
		ChartData chart = (ChartData) builder.create(presentation);

		ChartView view = new ChartView(renderContext(), master(), chart, options);
		Bitmap bitmap = draw(view, "chart-3d.png");

		// Values 3 .. 12 give 0 .. 13 in steps of 1, labelled left of the plot from its bottom to
		// its top; the months lie under the plot.
		RectF plot = view.bounds;
		assertTrue(plot.width() > 0 && plot.height() > 0);
		assertTrue(hasText(bitmap, 0, plot.top - 8, plot.left, plot.top + 8));
		assertTrue(hasText(bitmap, 0, plot.bottom - 8, plot.left, plot.bottom + 8));
		for (int cat = 0; cat < 3; cat++) {
			float slot = plot.width() / 3;
			assertTrue(months[cat], hasText(bitmap, plot.left + cat * slot, plot.bottom + 1, plot.left + (cat + 1) * slot, plot.bottom + 20));
		}
		// One series: the legend at the right lists its months in the style's colours.
		assertTrue(view.bullets.left > plot.right);
		for (int color : new int[] {ACCENT1, ACCENT2, ACCENT3}) {
			assertTrue(hasColor(bitmap, view.bullets, color));
		}
		assertTrue(hasText(bitmap, view.bullets.left, view.bullets.top, view.bullets.right, view.bullets.bottom));
		assertTrue(hasText(bitmap, view.titleBounds.left, view.titleBounds.top, view.titleBounds.right, view.titleBounds.bottom));
	}

	@Test
	public void threeDimensionalPlotIsMirroredInPlaceOverThePlotArea() {
		Shape3DChartBuilder builder = new Shape3DChartBuilder(key("chart3d"), "Chart 3");
		builder.setProperties(box());
		builder.directionProp = EnumPropertyValue.of(BarDirection.Column);
		builder.firstAxisProp = IntPropertyValue.of(1);
		builder.secondAxisProp = IntPropertyValue.of(2);
		builder.geometry = new SeriesCollection(Arrays.asList(series(0, "North", new String[] {"Jan"}, 12.0)));
		builder.lines = new ArrayList();
		builder.bullets = axes(builder.lines);
		builder.shadow = legend();
		final ChartView view = new ChartView(renderContext(), master(), (ChartData) builder.create(presentation), options);
		// The rendered pixels' first row is the plot's bottom row and their last row its top row.
		final float[] rows = new float[4];
		view.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(int[] colors, int offset, int stride, int x, int y, int width, int height,
					boolean hasAlpha, Paint paint) {
				rows[3] = height;
				getMatrix().mapPoints(rows);
			}
		});
		assertTrue(view.bounds.top > 0);
		assertEquals(view.bounds.top + (int) view.bounds.height(), rows[1], 0.01f);
		assertEquals(view.bounds.top, rows[3], 0.01f);
	}

	@Test
	public void areaSeriesFillsUnderItsLineAndStacksInBands() throws IOException {
		// Categories 0 .. 2 across 300 pixels, values 0 .. 40 up 200 pixels.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Graphics graphics = new Graphics(new Canvas(bitmap));
		DataSeries first = series(0, "North", new String[] {"Jan", "Feb", "Mar"}, 10.0, 30.0, 20.0);
		DataSeries second = series(1, "South", new String[] {"Jan", "Feb", "Mar"}, 10.0, 10.0, 10.0);
		PlotView plot = new PlotView(new RectF(0, 0, 300, 200), 0, 2, 0, 40);
		AreaRenderer area = new AreaRenderer();
		area.series = first;
		area.view = plot;
		area.color = ACCENT1;
		area.draw(graphics);
		// The second series on top of the first: a band from their sum down to the first.
		AreaRenderer band = new AreaRenderer();
		band.series = second;
		band.view = plot;
		band.color = ACCENT2;
		band.drawBand(graphics, new ArrayList(Arrays.asList(first, second)));
		save(bitmap, "chart-area.png");

		// Half-way to Feb the first line stands at 20 (y 100) and their sum at 30 (y 50); half-way
		// to Mar at 25 (y 75) and 35 (y 25).
		assertEquals(ACCENT1, bitmap.getPixel(75, 150));
		assertEquals(ACCENT2, bitmap.getPixel(75, 75));
		assertEquals(0, bitmap.getPixel(75, 25));
		assertEquals(ACCENT1, bitmap.getPixel(225, 100));
		assertEquals(ACCENT2, bitmap.getPixel(225, 50));
		assertEquals(0, bitmap.getPixel(225, 10));
	}
}
