/*
 * Picture shape that must hold a blip. The builder's createShape refuses to construct a shape
 * without one and passes it to the constructor. buildPicture then copies the picture hidden and
 * locked flags after the PropertiedShape fields are set, and this builder refuses style locking.
 */
package com.lanrobex.drawing;

public class PictureShape extends PropertiedShape
{
	public static final class Builder extends PropertiedShape.Builder
	{
		@Override
		protected final Shape createShape(PresentationContext presentation,
				SequenceKey shapeId, String name)
		{
			// The blip must be set through setBlip or the public field before build, because this
			// check runs inside the build chain and a null blip throws RuntimeException there.
			if (this.blip == null) {
				throw new RuntimeException("Must have picture blip");
			}
			return new PictureShape(presentation, shapeId, name, this.blip);
		}

		@Override
		public final PropertiedShape buildPropertiedShape(PresentationContext presentation)
		{
			return this.buildPicture(presentation);
		}

		@Override
		public final PropertiedShape.Builder setStyleLocked(boolean locked)
		{
			throw new UnsupportedOperationException();
		}

		public Builder(SequenceKey shapeId, String name)
		{
			super(shapeId, name);
		}

		public final PictureShape buildPicture(PresentationContext presentation)
		{
			PictureShape result = (PictureShape)super.buildPropertiedShape(presentation);
			result.hidden2 = this.hidden5;
			result.locked2 = this.locked5;
			return result;
		}

		public final Builder setPictureHidden(boolean flag)
		{
			this.hidden5 = flag;
			return this;
		}

		public final Builder setPictureLocked(boolean flag)
		{
			this.locked5 = flag;
			return this;
		}

		public final Builder setBlip(ShadeFill blip)
		{
			this.blip = blip;
			return this;
		}
		public ShadeFill blip;
		public boolean hidden5 = false;
		/**
		 * A picture starts locked unless setPictureLocked(false) is called, while hidden starts
		 * false.
		 */
		public boolean locked5 = true;
	}
	protected ShadeFill blip;
	protected boolean locked2;
	protected boolean hidden2;
	protected PictureShape(PresentationContext presentation, SequenceKey shapeId,
			String name, ShadeFill blip)
	{
		super(presentation, shapeId, name);
		this.blip = blip;
	}

	public final ShadeFill getBlip()
	{
		return this.blip;
	}
}
