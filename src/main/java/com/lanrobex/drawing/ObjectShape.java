/*
 * Shape that carries an embedded object. buildObject lets Shape.Builder.build make the shape and
 * set the common fields, then copies the builder's public picture field onto it for getPicture to
 * return.
 */
package com.lanrobex.drawing;

public class ObjectShape extends Shape
{
	public final EmbeddedObject getPicture()
	{
		return this.picture;
	}

	public static final class Builder extends Shape.Builder
	{
		@Override
		protected final Shape createShape(PresentationContext presentation,
				SequenceKey shapeId, String name)
		{
			return new ObjectShape(presentation, shapeId, name);
		}

		@Override
		public final Shape build(PresentationContext presentation)
		{
			return this.buildObject(presentation);
		}

		public Builder(SequenceKey shapeId, String name)
		{
			super(shapeId, name);
		}

		public final ObjectShape buildObject(PresentationContext presentation)
		{
			// build is final and routes here, so every build sets picture, which stays null if the
			// builder field was never assigned.
			ObjectShape result = (ObjectShape)super.build(presentation);
			result.picture = this.picture;
			return result;
		}
		public EmbeddedObject picture;
	}
	protected EmbeddedObject picture;
	protected ObjectShape(PresentationContext presentation, SequenceKey shapeId,
			String name)
	{
		super(presentation, shapeId, name);
	}
}
