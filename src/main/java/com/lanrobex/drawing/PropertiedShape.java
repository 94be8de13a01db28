/*
 * Shape with flip, fill, line, shadow, paint, text and style settings. A builder gathers them, and
 * buildPropertiedShape copies them onto the shape after Shape.Builder.build has made it and set
 * the common fields. The transform and fillProps value providers are read only when their getters
 * are called, and each getter returns null when its provider is null. Subclass builders override
 * buildPropertiedShape to run this version first and then set their own fields.
 */
package com.lanrobex.drawing;

public abstract class PropertiedShape extends Shape
{
	/**
	 * build is final and goes to buildPropertiedShape; subclasses extend buildPropertiedShape.
	 */
	public static abstract class Builder extends Shape.Builder
	{
		@Override
		public final Shape build(PresentationContext presentation)
		{
			return this.buildPropertiedShape(presentation);
		}

		public Builder(SequenceKey shapeId, String name)
		{
			super(shapeId, name);
		}

		public final Builder setFlipH(boolean flag)
		{
			this.flipH = flag;
			return this;
		}

		public final Builder setFlipV(boolean flag)
		{
			this.flipV = flag;
			return this;
		}

		public final Builder setFillOn(boolean fillOn)
		{
			this.fillOn = fillOn;
			return this;
		}

		public final Builder setLineOn(boolean lineOn)
		{
			this.lineOn = lineOn;
			return this;
		}

		public final Builder setShadowOn(boolean shadowOn)
		{
			this.shadowOn = shadowOn;
			return this;
		}

		public final Builder setTextStyle(GeometryHolder textStyles)
		{
			this.textStyle = textStyles;
			return this;
		}

		public final Builder setPaint(Fill paint)
		{
			this.paint = paint;
			return this;
		}

		public final Builder setTextProps(StylePropertySet textProps)
		{
			this.textProps = textProps;
			return this;
		}

		/**
		 * Unlike the other setters this one is not final, so a subclass builder can refuse it, as
		 * PictureShape.Builder does.
		 */
		public Builder setStyleLocked(boolean flag)
		{
			this.styleLocked = flag;
			return this;
		}

		public final Builder setWrapMode(ColorMode wrapMode)
		{
			this.wrapMode = wrapMode;
			return this;
		}
		public boolean flipH = false;
		public boolean flipV = false;

		public boolean fillOn = false;
		public boolean lineOn = false;
		public boolean shadowOn = false;
		/**
		 * Starts as ColorMode.Automatic and becomes the shape's styleSet during the build.
		 */
		public ColorMode wrapMode = ColorMode.Automatic;
		private boolean styleLocked = false;

		public PropertiedShape buildPropertiedShape(PresentationContext presentation)
		{
			PropertiedShape result = (PropertiedShape)super.build(presentation);
			result.flipH = this.flipH;
			result.flipV = this.flipV;
			result.fillOn = this.fillOn;
			result.lineOn = this.lineOn;
			result.shadowOn = this.shadowOn;
			result.paint = this.paint;
			result.transform = this.transform;
			result.textProps = this.textProps;
			result.fillProps = this.fillProps;
			result.lineProps = this.lineProps;
			// styleSet takes the builder's wrap mode, and wrapOn below takes the builder's
			// styleLocked value.
			result.styleSet = this.wrapMode;
			result.textStyle = this.textStyle;
			result.wrapOn = this.styleLocked;
			result.styleSet = result.styleSet;
			return result;
		}
		public GeometryHolder textStyle;
		public Fill paint;
		public ValueProvider transform;
		public ValueProvider lineProps;
		public ValueProvider fillProps;
		/**
		 * Each builder gets its own empty StylePropertySet, so the shape's textProps is non-null
		 * unless null is set through setTextProps or the field.
		 */
		public StylePropertySet textProps = new StylePropertySet();
	}
	boolean	           flipH;
	boolean	           flipV;
	boolean	           fillOn;
	boolean	           lineOn;
	boolean	           shadowOn;
	boolean	           wrapOn;
	/**
	 * This default is replaced in buildPropertiedShape by the builder's paint, which is null unless setPaint was
	 * called.
	 */
	Fill	               paint	= ShapeNoLine.getInstance();

	ColorMode	           styleSet;
	protected GeometryHolder	textStyle;
	ValueProvider       fillProps;
	ValueProvider	     lineProps;
	ValueProvider	     transform;
	StylePropertySet textProps;

	protected PropertiedShape(PresentationContext presentation,
			SequenceKey shapeId, String name)
	{
		super(presentation, shapeId, name);
	}

	public final Fill getPaint()
	{
		return this.paint;
	}

	public final Fill getTransform(PropertyContext sourceIndex)
	{
		// Resolves the transform provider against the given context and casts the result to Fill,
		// so a provider yielding another type throws ClassCastException.
		return this.transform != null ? (Fill)this.transform.resolve(sourceIndex) : null;
	}

	public final DrawingColor getFillColor()
	{
		return this.transform != null ? this.transform.getFormat()
				: null;
	}

	public final StylePropertySet getTextProps()
	{
		return this.textProps;
	}

	public final StylePropertySet getFillProps(PropertyContext sourceIndex)
	{
		// Resolution must yield a StyleValue whose style is a StylePropertySet, otherwise one of
		// the casts throws.
		return this.fillProps == null ? null : (StylePropertySet)((StyleValue)this.fillProps.resolve(sourceIndex)).getStyle();
	}

	public final DrawingColor getLineColor()
	{
		// Returns the format of fillProps without resolving it against any context.
		return this.fillProps != null ? this.fillProps.getFormat()
				: null;
	}
	
	public final GeometryHolder getTextStyle()
	{
		return this.textStyle;
	}
}
