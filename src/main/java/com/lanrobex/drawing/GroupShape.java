package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class GroupShape extends Shape
{
	public static class Builder extends Shape.Builder
	{
		@Override
		public final Shape.Builder setPlaceholder(TablePropertySet context)
		{
			return placeholder();
		}

		@Override
		protected final Shape createShape(PresentationContext presentation,
				SequenceKey shapeId, String name)
		{
			return this.createGroup(presentation, shapeId, name);
		}

		@Override
		public final Shape build(PresentationContext presentation)
		{
			return this.buildGroup(presentation);
		}

		public Builder(SequenceKey shapeId, String name)
		{
			super(shapeId, name);
		}

		/**
		 * A child with a context, which makes it a placeholder, goes through rejectChildren, and this
		 * class's version throws. A null child throws NullPointerException on isPlaceholder.
		 */
		public final Builder addChild(Shape child)
		{
			if (child.isPlaceholder()) {
				rejectChildren();
			}
			children.add(child);
			return this;
		}

		/**
		 * Hook for subclasses; SimpleGroupShape overrides it to accept placeholder children.
		 */
		protected void rejectChildren()
		{
			throw new IllegalStateException();
		}

		protected GroupShape createGroup(PresentationContext presentation,
				SequenceKey shapeId, String name)
		{
			return new GroupShape(presentation, shapeId, name);
		}

		/**
		 * Children are copied into the shape's own list, so addChild calls after building leave
		 * the built group unchanged.
		 */
		public final GroupShape buildGroup(PresentationContext presentation)
		{
			GroupShape result = (GroupShape)super.build(presentation);
			result.hidden2 = this.hidden3;
			result.locked2 = this.locked3;
			result.children.addAll(this.children);
			result.template = this.template;
			result.placeholder = this.placeholder;
			return result;
		}
		public boolean hidden3 = false;
		public boolean locked3 = false;
		private List children = new ArrayList();
		public Fill template;
		public ColorMode placeholder;
		/**
		 * The group's own locks: selecting its children, ungrouping.
		 */
		public boolean lockChildSelection;
		public boolean lockUngroup;

		public static Builder placeholder()
		{
			throw new IllegalStateException(
					"GroupShape is a placeHolder??");
		}
	}
	
	protected List children = new ArrayList();
	protected Fill template;
	protected ColorMode placeholder;
	boolean hidden2;
	boolean locked2;

	protected GroupShape(PresentationContext presentation, SequenceKey sequenceKey,
			String name)
	{
		super(presentation, sequenceKey, name);
	}

	/**
	 * A group is never a placeholder itself, so groups can nest inside a GroupShape.
	 */
	@Override
	public final boolean isPlaceholder()
	{
		return false;
	}

	/**
	 * Returns an iterator over the live list; remove, set and add through it change the group's
	 * children.
	 */
	public final ListIterator childIterator()
	{
		return this.children.listIterator();
	}
}
