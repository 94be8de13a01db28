package com.lanrobex.drawing;

public abstract class PropertyValueLookup
{
	public abstract PropertyValue lookup(int propId);

	/**
	 * A stored value must be an IntPropertyValue, or the cast throws ClassCastException.
	 */
	public final int getInt(int propId, int def)
	{
		PropertyValue v = this.getProperty(propId);
		if (v != null)
			return ((IntPropertyValue) v).getValue();
		return def;
	}

	/**
	 * The NULL_VALUE sentinel is turned into null, so callers see it as absent.
	 */
	public final PropertyValue getProperty(int propId)
	{
		PropertyValue v = this.lookup(propId);
		return v == 	PropertyValue.NULL_VALUE ? null : v;
	}
}
