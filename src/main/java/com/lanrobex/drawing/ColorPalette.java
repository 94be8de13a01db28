package com.lanrobex.drawing;

/**
 * The palette of a chart style (c:style, 1 to 48; 2 when a chart names none): the theme fill and
 * line styles its parts are drawn with and the colour each series takes. Styles repeat in eight
 * colourings (grey, the accents in turn, then one accent each) over fill styles of rising weight.
 */
public final class ColorPalette implements ChartContext {

	private static final SchemeColor[] ACCENTS = {SchemeColor.Accent1, SchemeColor.Accent2, SchemeColor.Accent3,
			SchemeColor.Accent4, SchemeColor.Accent5, SchemeColor.Accent6};

	private final int style;

	public ColorPalette(int style) {
		this.style = style < 1 || style > 48 ? 2 : style;
	}

	private int fillIndex() {
		return style <= 16 ? 1 : style <= 32 ? 2 : 3;
	}

	/**
	 * A scheme colour darkened to amount (thousandths of a percent of its value).
	 */
	private static DrawingColor shaded(SchemeColor slot, int amount) {
		return amount >= 100000 ? DrawingColor.fromSchemeColor(slot)
				: DrawingColor.fromSchemeColorWithTransforms(slot, ColorTransformList.of(new ColorScaleTransform(amount)));
	}

	/**
	 * The colour of series (or point) index of those up to count: the accents in turn, darker in
	 * each further round; for a one-colour style that colour from dark to full; for the grey
	 * style greys from dark to light.
	 */
	private DrawingColor colorOf(int index, int count) {
		int colouring = (style - 1) % 8;
		if (colouring == 1) {
			int round = Math.min(index / ACCENTS.length, 3);
			return shaded(ACCENTS[index % ACCENTS.length], 100000 - 20000 * round);
		}
		int n = Math.max(count + 1, 1);
		int step = index % n + 1;
		if (colouring == 0) {
			return shaded(SchemeColor.Background1, 25000 + 60000 * step / n);
		}
		return shaded(ACCENTS[colouring - 2], 50000 + 50000 * step / n);
	}

	private static ElementRef grey(int amount) {
		return ElementRef.of(1, shaded(SchemeColor.Background1, amount));
	}

	/**
	 * Major gridlines.
	 */
	@Override
	public final ElementRef getOrigin() {
		return grey(85000);
	}

	/**
	 * Axis lines.
	 */
	@Override
	public final ElementRef getCenter() {
		return grey(65000);
	}

	/**
	 * Minor gridlines.
	 */
	@Override
	public final ElementRef getExtent() {
		return grey(95000);
	}

	/**
	 * Fill of point pos of a series of len points.
	 */
	@Override
	public final StyleRef getSizeAt(int pos, int len) {
		return getSeriesStyle(pos, len - 1);
	}

	/**
	 * Line of series x of those up to y (line charts).
	 */
	@Override
	public final ElementRef getPointAt(int x, int y) {
		return ElementRef.of(fillIndex(), colorOf(x, y));
	}

	/**
	 * Outline of a bar or slice of series x of those up to y.
	 */
	@Override
	public final ElementRef getRectAt(int x, int y) {
		return ElementRef.of(1, colorOf(x, y));
	}

	/**
	 * Marker fill of series x of those up to y.
	 */
	@Override
	public final StyleRef getOffsetAt(int x, int y) {
		return StyleRef.of(fillIndex(), colorOf(x, y));
	}

	/**
	 * Chart and plot area fill.
	 */
	@Override
	public final StyleRef getBounds() {
		return StyleRef.of(1, DrawingColor.fromSchemeColor(SchemeColor.Background1));
	}

	@Override
	public final StyleRef getSeriesStyle(int index, int count) {
		return StyleRef.of(fillIndex(), colorOf(index, count));
	}
}
