/*
 * Text shape whose builder gathers layout, paragraph, text body, list, hyperlink, paint, geometry
 * and shadow values. The builder's create copies every one of these fields onto the shape after
 * FlaggedShape's build has set the flag and the common fields. Copies are reference assignments,
 * so the lists a builder holds are the same objects the shape holds, and changes through either
 * are seen by both. The shape exposes the values through getters, and getAnchor derives a
 * ColorPalette from paragraphProps.
 */
package com.lanrobex.drawing;

import java.util.List;

public class TextShape extends FlaggedShape
{
	/**
	 * buildFlaggedShape is final here and goes to create, so subclasses customise create or createShape,
	 * never buildFlaggedShape.
	 */
	public static abstract class Builder extends FlaggedShape.Builder
	{
		@Override
		public final FlaggedShape buildFlaggedShape(PresentationContext presentation)
		{
			return this.create(presentation);
		}

		public final Builder setParagraphProps(IntPropertyValue properties)
		{
			this.paragraphProps = properties;
			return this;
		}
		public Builder(SequenceKey shapeId, String name)
		{
			super(shapeId, name);
		}

		/**
		 * buildFlaggedShape only delegates here, so an overriding version must call this one for
		 * the fields to be copied.
		 */
		public TextShape create(PresentationContext presentation)
		{
			// The parent call sets flagged and the Shape fields; the cast needs the concrete
			// builder's createShape to return a TextShape.
			TextShape result = (TextShape)super.buildFlaggedShape(presentation);
			result.layout = this.layout;
			result.paragraphProps = this.paragraphProps;
			result.textBody = this.textBody;
			result.fill = this.fill;
			result.lines = this.lines;
			result.bullets = this.bullets;
			result.paragraphs = this.paragraphs;
			result.spans = this.spans;
			result.hyperlink = this.hyperlink;
			result.bodyProps = this.bodyProps;
			result.fillPaint = this.fillPaint;
			result.linePaint = this.linePaint;
			result.geometry = this.geometry;
			result.shadow = this.shadow;
			return result;
		}
		public ContainerKey layout;
		private IntPropertyValue paragraphProps;
		private MappedColorScheme textBody;
		public ChartTitle fill;
		/**
		 * Lines, bullets and spans are public on both the builder and the shape, so callers can
		 * also assign them directly after build.
		 */
		public List lines;
		public List bullets;
		private List paragraphs;
		public List spans;
		public ParagraphRegistry hyperlink;
		public ShapePropertySet bodyProps;
		public Fill fillPaint;
		public Fill linePaint;
		public SeriesCollection geometry;
		public ItemStyles shadow;

	}
	ContainerKey layout;
	IntPropertyValue paragraphProps;
	MappedColorScheme textBody;
	ChartTitle fill;
	public List lines;
	public List bullets;
	List paragraphs;
	public List spans;
	ParagraphRegistry hyperlink;
	ShapePropertySet bodyProps;
	Fill fillPaint;
	Fill linePaint;

	SeriesCollection geometry;
	ItemStyles shadow;
	public TextShape(PresentationContext presentation, SequenceKey shapeId,
			String name)
	{
		super(presentation, shapeId, name);
	}

	public final List getLines()
	{
		return this.lines;
	}

	public final List getBullets()
	{
		return this.bullets;
	}

	public final ParagraphRegistry getHyperlink()
	{
		return this.hyperlink;
	}

	public final ShapePropertySet getBodyProps()
	{
		return this.bodyProps;
	}

	public final Fill getFillPaint()
	{
		return this.fillPaint;
	}

	public final Fill getLinePaint()
	{
		return this.linePaint;
	}

	public final SeriesCollection getGeometry()
	{
		return this.geometry;
	}

	public final IntPropertyValue getParagraphProps()
	{
		return this.paragraphProps;
	}

	public final ChartContext getAnchor()
	{
		// Without paragraphProps the palette is built from 2; otherwise it is built from the int
		// value of paragraphProps.
		return this.paragraphProps != null ? new ColorPalette(
				this.paragraphProps.getValue()) : new ColorPalette(2);
	}

	public final MappedColorScheme getTextBody()
	{
		return this.textBody;
	}

	public final ChartTitle getFill()
	{
		return this.fill;
	}

	public final ItemStyles getShadow()
	{
		return shadow;
	}
}
