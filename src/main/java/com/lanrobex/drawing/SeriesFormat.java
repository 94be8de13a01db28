package com.lanrobex.drawing;

/**
 * A slide master: its shapes, its theme, its background and the level styles of title, body and
 * other text that the placeholders of its layouts and slides take. Its layouts take their keys
 * from the generator it registers (getGeneratorKey).
 */
public final class SeriesFormat extends SlideBase {

	private final PropertyContext theme;

	private final GeneratorKey generatorKey;

	private FramePropertySet titleStyle = new FramePropertySet();

	private FramePropertySet bodyStyle = new FramePropertySet();

	private FramePropertySet otherStyle = new FramePropertySet();

	public SeriesFormat(PresentationContext context, PropertyContext theme, SimpleGroupShape shapes) {
		super(context, shapes);
		this.theme = theme;
		this.generatorKey = registerGenerator(context, SeriesFormat.class);
	}

	/**
	 * Registers a fresh generator (values from 1) under a key no other element uses.
	 */
	static GeneratorKey registerGenerator(PresentationContext context, Class owner) {
		SequenceGeneratorRegistry registry = context.getRegistry();
		synchronized (registry) {
			int n = 1;
			GeneratorKey key;
			while (registry.getGenerator(key = GeneratorKey.of(owner, "children" + n)) != null) {
				n++;
			}
			registry.register(key, new SequenceGenerator(1L));
			return key;
		}
	}

	public final GeneratorKey getGeneratorKey() {
		return generatorKey;
	}

	@Override
	public final SlideBase getParent() {
		return null;
	}

	@Override
	public final PropertyContext getStyle() {
		return theme;
	}

	public final void setTitleStyle(FramePropertySet titleStyle) {
		this.titleStyle = titleStyle;
	}

	public final void setBodyStyle(FramePropertySet bodyStyle) {
		this.bodyStyle = bodyStyle;
	}

	public final void setOtherStyle(FramePropertySet otherStyle) {
		this.otherStyle = otherStyle;
	}

	@Override
	public final FramePropertySet getTitleStyle() {
		return titleStyle;
	}

	@Override
	public final FramePropertySet getBodyStyle() {
		return bodyStyle;
	}

	@Override
	public final FramePropertySet getOtherStyle() {
		return otherStyle;
	}
}
