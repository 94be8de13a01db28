/*
 * Builds connector shapes. Its builder's build goes to buildPropertiedShape, which this builder
 * sends to buildConnection. That method runs the parent buildPropertiedShape, which ends in
 * createShape making a ConnectionShape, and then copies the start and end sites onto the new
 * shape. Placeholder setup is refused, and isPlaceholder always reports false.
 */
package com.lanrobex.drawing;

public class ConnectionShape extends PropertiedShape
{

	public static final class Builder extends PropertiedShape.Builder
	{
		/**
		 * A connection is never a placeholder; any call throws IllegalStateException.
		 */
		@Override
		public final Shape.Builder setPlaceholder(TablePropertySet context)
		{
			return placeholder();
		}

		@Override
		protected final Shape createShape(PresentationContext presentation,
				SequenceKey shapeId, String name)
		{
			return new ConnectionShape(presentation, shapeId, name);
		}

		@Override
		public final PropertiedShape buildPropertiedShape(PresentationContext presentation)
		{
			return this.buildConnection(presentation);
		}

		public Builder(SequenceKey shapeId, String name)
		{
			super(shapeId, name);
		}

		public final Builder setEndSite(SequenceKey shapeId, int siteIndex)
		{
			// Only the end site has a setter; startSite is a public field that callers assign
			// directly.
			this.endSite = new ConnectionSite(shapeId, siteIndex);
			return this;
		}
		public ConnectionSite startSite;
		private ConnectionSite endSite;

		public final ConnectionShape buildConnection(
				PresentationContext presentation)
		{
			// The cast holds because this builder's createShape returns a ConnectionShape.
			ConnectionShape result = (ConnectionShape)super.buildPropertiedShape(presentation);
			result.startSite = this.startSite;
			result.endSite = this.endSite;
			return result;
		}

		public static Builder placeholder()
		{
			throw new IllegalStateException(
					"ConnetionShape is a placeholder?");
		}
	}

	public static final class ConnectionSite
	{
		public ConnectionSite(SequenceKey shapeId, int siteIndex)
		{
			this.site = shapeId;
			this.index = siteIndex;
		}
		private SequenceKey site;
		private int index;
	}
	ConnectionSite startSite;
	ConnectionSite endSite;

	protected ConnectionShape(PresentationContext presentation,
			SequenceKey shapeId, String name)
	{
		super(presentation, shapeId, name);
	}

	@Override
	public final boolean isPlaceholder()
	{
		return false;
	}
}
