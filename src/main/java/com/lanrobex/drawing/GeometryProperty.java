/*
 * Property that yields a Geometry; clone returns the subclass's copy, and subclasses define
 * isSameAs.
 */
package com.lanrobex.drawing;

public abstract class GeometryProperty extends Property
{
	public abstract Geometry getGeometry();

	public abstract boolean isSameAs(Property property);

	public abstract GeometryProperty copy();

	public Object clone()
	{
		return copy();
	}
}
