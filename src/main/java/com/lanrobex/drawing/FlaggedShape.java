/*
 * Adds one boolean to Shape. The builder stores it through setFlagged, and buildFlaggedShape
 * copies it onto the shape after Shape.Builder.build has made the shape and set the common fields.
 */
package com.lanrobex.drawing;

/**
 * Shape with one extra boolean. build is final and goes to buildFlaggedShape, which subclasses extend.
 */
public class FlaggedShape extends Shape
{
	public static abstract class Builder extends Shape.Builder
	{
		@Override
		public final Shape build(PresentationContext presentation)
		{
			return this.buildFlaggedShape(presentation);
		}

		public Builder(SequenceKey shapeId, String name)
		{
			super(shapeId, name);
		}

		public final Builder setFlagged(boolean flag)
		{
			this.flagged = flag;
			return this;
		}
		private boolean flagged = false;

		public FlaggedShape buildFlaggedShape(PresentationContext presentation)
		{
			// Builder is abstract, so the cast depends on the concrete subclass's createShape
			// returning a FlaggedShape.
			FlaggedShape result = (FlaggedShape)super.build(presentation);
			result.flagged = this.flagged;
			return result;
		}
	}

	boolean flagged;

	public FlaggedShape(PresentationContext presentation, SequenceKey shapeId,
			String name)
	{
		super(presentation, shapeId, name);
	}
}
