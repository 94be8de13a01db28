/*
 * Base of the shapes in this package. Each shape holds an id, a name, a presentation context and
 * common flags, and is made through a Builder subclass. Builder.build calls the subclass's
 * createShape and then copies properties, context and the anchored, rotated, hidden, locked and
 * selectable flags onto the result. Subclass builders chain onto build to add their own fields.
 * The stored context decides isPlaceholder and is what createPlaceholder wraps.
 */
package com.lanrobex.drawing;

public abstract class Shape
{

	public abstract static class Builder
	{
		protected abstract Shape createShape(PresentationContext presentation,
				SequenceKey shapeId, String name);

		public Builder(SequenceKey shapeId, String name)
		{
			this.shapeId = shapeId;
			this.name = name;
			this.hidden = false;
			this.locked = false;
			this.rotated = false;
			this.selectable = false;
			this.anchored = false;
			this.wordWrap = false;
			// Each builder starts with its own empty PropertyKeys, so getProperties on the built
			// shape is non-null unless null is set through setProperties.
			this.properties = new PropertyKeys();
		}

		public final Builder setProperties(PropertyKeys properties)
		{
			this.properties = properties;
			return this;
		}

		/**
		 * This method is not final; the ConnectionShape and GroupShape builders override it to
		 * throw instead of storing the context.
		 */
		public Builder setPlaceholder(TablePropertySet context)
		{
			this.context = context;
			return this;
		}

		public final Builder setHidden(boolean flag)
		{
			this.hidden = flag;
			return this;
		}

		/**
		 * Writes the same locked field as setLocked, so whichever of the two is called last
		 * decides the value.
		 */
		public final Builder setLockedAspect(boolean flag)
		{
			this.locked = flag;
			return this;
		}

		public final Builder setLocked(boolean flag)
		{
			this.locked = flag;
			return this;
		}

		public final Builder setSelectable(boolean flag)
		{
			this.selectable = flag;
			return this;
		}

		/**
		 * Takes no argument, so once set, anchored stays true for this builder.
		 */
		public final Builder setAnchored()
		{
			this.anchored = true;
			return this;
		}

		public final Builder setWordWrap(boolean flag)
		{
			this.wordWrap = flag;
			return this;
		}

		public Shape build(PresentationContext presentation)
		{
			// createShape runs before any field is copied, so a check inside it, such as
			// PictureShape's blip check, fails before the shape is populated.
			Shape result = this.createShape(presentation, this.shapeId, this.name);
			result.properties = this.properties;
			result.context = this.context;
			result.anchored = this.anchored;
			result.rotated = this.rotated;
			result.hidden = this.hidden;
			result.locked = this.locked;
			result.selectable = this.selectable;
			return result;
		}
		private TablePropertySet context;
		public boolean hidden;
		public boolean locked;
		private SequenceKey shapeId;
		private String name;
		private boolean rotated;
		public boolean selectable;
		public boolean anchored;
		public boolean wordWrap;
		public PropertyKeys properties;
		/**
		 * The shape's locks as the file gives them (handles, arrowheads, aspect, type, points,
		 * grouping, position, rotation, selection).
		 */
		public boolean lockAdjustHandles;
		public boolean lockArrowheads;
		public boolean lockAspect;
		public boolean lockShapeType;
		public boolean lockPoints;
		public boolean lockGrouping;
		public boolean lockMove;
		public boolean lockRotation;
		public boolean lockSelection;
	}
	protected PresentationContext	environment;
	private SequenceKey	shapeId;
	private String	      name;
	boolean	      anchored;
	boolean	      flipped;
	boolean	      rotated;
	boolean	      selectable;
	boolean	      hidden;
	boolean	      locked;
	TablePropertySet	context;

	PropertyKeys	properties;




	/**
	 * hidden and locked keep Java's default of false until build copies the builder's values.
	 */
	protected Shape(PresentationContext environment, SequenceKey shapeId,
			String name)
	{
		this.environment = environment;
		this.shapeId = shapeId;
		this.name = name;
		this.anchored = false;
		this.flipped = false;
		this.rotated = false;
		this.selectable = false;
	}

	/**
	 * A shape is a placeholder exactly when it has a context.
	 */
	public boolean isPlaceholder()
	{
		return this.context != null;
	}

	/**
	 * Needs a context, so call it only when isPlaceholder() is true.
	 */
	public final BulletProperties createPlaceholder()
	{
		return new BulletProperties(
				Preconditions.checkNotNull(this.context));
	}

	public final PropertyKeys getProperties()
	{
		return this.properties;
	}


	@Override
	public String toString()
	{
		return "Shape [ID=" + shapeId + ", name=" + name + "]";
	}
}
