/*
 * Shape holding a text story: a text tree, positional lists for paragraph and span properties, a
 * style sheet, a font table and annotations. The TableStyleSource methods pick the list matching
 * the property type, look up run boundaries there and measure against the text length. The nested
 * Builder applies story settings after the base build creates the shape.
 */
package com.lanrobex.drawing;

public class StoryModel extends PropertiedShape implements TableStyleSource {

	protected boolean locked6;

	protected PictureRegistry styleSheet = new PictureRegistry();

	protected FramePropertySet fontTable = new FramePropertySet();

	protected TextBuffer text;

	protected PositionalList paragraphProperties;

	protected PositionalList spanProperties;

	protected MathGroup annotations;

	public StoryModel(PresentationContext context, SequenceKey id, String name) {
		super(context, id, name);

		text = new TextTree(id.toString(), true);

		paragraphProperties = new ChunkedPositionalList();
		spanProperties = new ChunkedPositionalList();
		annotations = new MathGroup();
	}

	public final PictureRegistry getStyleSheet() {
		return styleSheet;
	}

	public final FramePropertySet getFontTable() {
		return fontTable;
	}

	public final PositionalList getParagraphProperties() {
		return paragraphProperties;
	}

	public final PositionalList getSpanProperties() {
		return spanProperties;
	}

	public final TextBuffer getText() {
		return text;
	}

	public final MathGroup getAnnotations() {
		return annotations;
	}
	
	@Override
	public final int getCount(int start, PropertiesType type) {
		final int stop;
		switch (type) {
		case SpanProperties:
			stop = spanProperties.previousPosition(start);
			break;
		case ParagraphProperties:
			stop = paragraphProperties.previousPosition(start);
			break;
		default:
			throw new IllegalArgumentException("Such ElementPropertiesType:" + type + "isn't supported.");
		}
		return stop + 1;
	}

	@Override
	public final int getCellCount(int start, PropertiesType type) {
		final int ret;
		switch (type) {
		case SpanProperties: {
			final int stop = spanProperties.floorPosition(start);
			if (stop < 0) {
				// no later boundary: the range runs to the end of the text
				ret = text.length() - start;
			} else {
				ret = stop + 1 - start;
			}
		}
			break;
		case ParagraphProperties: {
			final int stop = paragraphProperties.floorPosition(start);
			if (stop < 0) {
				// no later boundary: the range runs to the end of the text
				ret = text.length() - start;
			} else {
				ret = stop + 1 - start;
			}
		}
			break;
		default:
			throw new IllegalArgumentException("Such ElementPropertiesType:" + type + "isn't supported.");
		}
		return ret;
	}

	@Override
	public final StyleProperties getProperties(int start, PropertiesType type) {
		final StyleProperties sps;
		switch (type) {
		case SpanProperties:
			sps = (StyleProperties) spanProperties.getElement(start);
			break;
		case ParagraphProperties:
			sps = (StyleProperties) paragraphProperties.getElement(start);
			break;
		default:
			throw new IllegalArgumentException("Such ElementPropertiesType:" + type + "isn't supported.");
		}
		return sps;
	}

	@Override
	public final CharSequence getText(int start, int length) {
		return text.subText(start, length);
	}

	public final int getLength() {
		return text.length();
	}

	/**
	 * The placeholder this shape is (its type and index); only for a shape that isPlaceholder().
	 */
	public final BulletProperties getPlaceholder() {
		return createPlaceholder();
	}

	/**
	 * buildPropertiedShape is routed through buildStory, so either build path applies the story
	 * settings.
	 */
	public static final class Builder extends PropertiedShape.Builder {

		private boolean locked7 = true;

		public PictureRegistry styleSheet = new PictureRegistry();

		public FramePropertySet fontTable = new FramePropertySet();

		public Builder(SequenceKey id, String name) {
			super(id, name);
		}

		@Override
		protected final Shape createShape(PresentationContext device, SequenceKey id, String name) {
			return new StoryModel(device, id, name);
		}

		public final StoryModel buildStory(PresentationContext device) {
			// The superclass method is called explicitly; calling the overridden
			// buildPropertiedShape here would recurse through buildStory.
			final StoryModel ret = (StoryModel) super.buildPropertiedShape(device);
			ret.locked6 = locked7;
			ret.styleSheet = styleSheet;
			ret.fontTable = fontTable;
			return ret;
		}

		@Override
		public final PropertiedShape buildPropertiedShape(PresentationContext device) {
			return buildStory(device);
		}

		/**
		 * Stores the negated argument, so passing true sets locked7 to false.
		 */
		public final Builder setUnlocked(boolean locked) {
			this.locked7 = !locked;
			return this;
		}

	}
}
