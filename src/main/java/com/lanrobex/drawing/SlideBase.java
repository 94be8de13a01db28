package com.lanrobex.drawing;

import java.util.Map;

/**
 * A slide, layout, master or notes page: its shape tree, its background and what its shapes are
 * drawn against. A layout or slide answers theme, colours and text styles from the element it
 * follows (getParent), so a slide sees its master's theme and text styles through its layout.
 */
public abstract class SlideBase {

	public final PresentationContext presentationContext;

	protected final SimpleGroupShape shapes;

	/**
	 * The background; null to show the parent's.
	 */
	protected StyleBinding background;

	/**
	 * Scheme slot to slot, as the colour map (p:clrMap) of a master or the override of a layout or
	 * slide gives it; null to use the parent's.
	 */
	protected Map<SchemeColor, SchemeColor> colorMap;

	protected boolean shown = true;

	protected SlideBase(PresentationContext presentationContext, SimpleGroupShape shapes) {
		this.presentationContext = presentationContext;
		this.shapes = shapes;
	}

	/**
	 * The element this one follows: the master of a layout, the layout of a slide; null for a
	 * master.
	 */
	public abstract SlideBase getParent();

	public final SimpleGroupShape getShapes() {
		return shapes;
	}

	public final void setStyle(StyleBinding background) {
		this.background = background;
	}

	/**
	 * The background of this element, or the nearest one of the elements it follows.
	 */
	public final StyleBinding getBackground() {
		SlideBase parent;
		return background != null || (parent = getParent()) == null ? background : parent.getBackground();
	}

	public final void setShown(boolean shown) {
		this.shown = shown;
	}

	public final boolean isShown() {
		return shown;
	}

	public final void setColorMap(Map<SchemeColor, SchemeColor> colorMap) {
		this.colorMap = colorMap;
	}

	/**
	 * The theme: fill, line and font styles by index.
	 */
	public PropertyContext getStyle() {
		SlideBase parent = getParent();
		return parent == null ? null : parent.getStyle();
	}

	/**
	 * The theme colours, with Text1, Background1 ... taken through the colour map.
	 */
	public final ColorScheme getColorScheme() {
		PropertyContext theme = getStyle();
		final ColorScheme colors = SlideTheme.withDefaultMap(theme instanceof ColorScheme ? (ColorScheme) theme : SlideTheme.DEFAULT_COLORS);
		final Map<SchemeColor, SchemeColor> map = getColorMap();
		if (map == null) {
			return colors;
		}
		return new ColorScheme() {
			@Override
			public DrawingColor getColor(SchemeColor slot) {
				SchemeColor mapped = map.get(slot);
				return colors.getColor(mapped != null ? mapped : slot);
			}
		};
	}

	/**
	 * The colour map of this element or the nearest one it follows; null where none has one, and
	 * the usual map (text on dark 1, background on light 1) of withDefaultMap applies.
	 */
	private Map<SchemeColor, SchemeColor> getColorMap() {
		for (SlideBase e = this; e != null; e = e.getParent()) {
			if (e.colorMap != null) {
				return e.colorMap;
			}
		}
		return null;
	}

	/**
	 * Level styles of title placeholders (the master's title style).
	 */
	public FramePropertySet getTitleStyle() {
		SlideBase parent = getParent();
		return parent == null ? FramePropertySet.INSTANCE : parent.getTitleStyle();
	}

	/**
	 * Level styles of body placeholders.
	 */
	public FramePropertySet getBodyStyle() {
		SlideBase parent = getParent();
		return parent == null ? FramePropertySet.INSTANCE : parent.getBodyStyle();
	}

	/**
	 * Level styles of other text.
	 */
	public FramePropertySet getOtherStyle() {
		SlideBase parent = getParent();
		return parent == null ? FramePropertySet.INSTANCE : parent.getOtherStyle();
	}
}
