package com.lanrobex.drawing;

/**
 * The base class of fills.
 */
public abstract class Fill implements PropertyValue
{
	/**
	 * A fill indicating that nothing should be rendered.
	 */
	public static final Fill NONE = new Fill()
	{
		// NONE matches only itself. Among these fills, only NONE reports isNone as true;
		// ShapeNoFill and ShapeNoLine report false.
		@Override
		public final boolean isNone()
		{
			return true;
		}

		@Override
		public final boolean matches(PropertyValue other)
		{
			return other == this;
		}
	};

	/**
	 * Return true if this fill means nothing should be rendered.
	 * @return
	 */
	public boolean isNone()
	{
		return false;
	}
}
