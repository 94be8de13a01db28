/*
 * Builds groups that accept placeholder children. Its builder makes a SimpleGroupShape in
 * createGroup and turns rejectChildren into a no-op, so GroupShape.Builder.addChild stores every
 * non-null child.
 */
package com.lanrobex.drawing;

/**
 * Group that also accepts placeholder children.
 */
public class SimpleGroupShape extends GroupShape
{
	public static final class Builder extends GroupShape.Builder
	{
		@Override
		protected final GroupShape createGroup(PresentationContext presentation,
				SequenceKey shapeId, String name)
		{
			return new SimpleGroupShape(presentation, shapeId, name);
		}

		@Override
		protected final void rejectChildren()
		{
		}

		public Builder(SequenceKey shapeId, String name)
		{
			super(shapeId, name);
		}
	}
	protected SimpleGroupShape(PresentationContext presentation,
			SequenceKey shapeId, String name)
	{
		super(presentation, shapeId, name);
	}
}
