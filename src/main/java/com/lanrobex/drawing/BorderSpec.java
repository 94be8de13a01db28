package com.lanrobex.drawing;

/**
 * A border property (of a paragraph, run, table or cell side): the line style (ValueParser's
 * border types: 0 none, 1 single, 3 double ..., 255 nil), its width in eighths of a point and its
 * color (null or automatic paints black).
 */
public class BorderSpec extends Property {

	private static final long serialVersionUID = 1L;

	/** The border that a side has when nothing sets one; BorderLine.SOLID paints it. */
	public static final BorderSpec SOLID = new BorderSpec(0xFF, 4, null);

	/** No border. */
	public static final BorderSpec NONE = new BorderSpec(0, 0, null);

	public final int style;
	public final int width;
	public final ColorProperty color;

	public BorderSpec(int style, int width, ColorProperty color) {
		this.style = style;
		this.width = width;
		this.color = color;
	}

	public static BorderSpec create(int style, int width, ColorProperty color) {
		return new BorderSpec(style, width, color);
	}

	/** The line that paints this border. */
	public BorderLine toBorderLine() {
		if (this == SOLID) {
			return BorderLine.SOLID;
		}
		if (this == NONE || style == 0) {
			return BorderLine.NONE;
		}
		return new BorderLine(style, color == null ? 0xFF000000 : color.getColor());
	}

	@Override
	public boolean sameAs(Property other) {
		if (!(other instanceof BorderSpec)) {
			return false;
		}
		BorderSpec spec = (BorderSpec) other;
		return spec.style == style && spec.width == width
				&& (spec.color == null ? color == null : spec.color.sameAs(color));
	}
}
