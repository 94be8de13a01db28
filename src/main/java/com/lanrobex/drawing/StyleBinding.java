package com.lanrobex.drawing;

/**
 * A fill given either as it is (setValue(Fill)) or as a reference into the theme's fill styles
 * (setValue(ValueProvider)), which resolves against the theme of the element that draws it. A
 * reference also gives the colour that stands for the placeholder colour of the theme style.
 */
public final class StyleBinding {

	private final Object context;

	private final boolean autoUpdate;

	private Fill fill;

	private ValueProvider provider;

	public StyleBinding(PresentationContext context, boolean autoUpdate) {
		this.context = context;
		this.autoUpdate = autoUpdate;
	}

	public StyleBinding(PropertyContext context, boolean autoUpdate) {
		this.context = context;
		this.autoUpdate = autoUpdate;
	}

	public final void setValue(Fill fill) {
		this.fill = fill;
		this.provider = null;
	}

	public final void setValue(ValueProvider provider) {
		this.provider = provider;
		this.fill = null;
	}

	public final void setValues(ValueProvider provider) {
		setValue(provider);
	}

	public final boolean isAutoUpdate() {
		return autoUpdate;
	}

	/**
	 * The fill, resolved against theme for a reference; null when the reference finds no fill.
	 */
	public final Fill getFill(PropertyContext theme) {
		if (provider == null) {
			return fill;
		}
		PropertyValue value = theme == null ? null : provider.resolve(theme);
		return value instanceof Fill ? (Fill) value : null;
	}

	/**
	 * The colour of a reference (null for a plain fill).
	 */
	public final DrawingColor getColor() {
		return provider == null ? null : provider.getFormat();
	}
}
