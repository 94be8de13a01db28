/*
 * Wraps a FreeformGeometry as a geometry property; copy goes through FreeformGeometry.copy, and
 * isSameAs compares the two geometries with equals.
 */
package com.lanrobex.drawing;

public final class CustomGeometryProperty extends GeometryProperty
{
	private FreeformGeometry geometry;

	public final Geometry getGeometry()
	{
		return geometry;
	}

	public final GeometryProperty copy()
	{
		return new CustomGeometryProperty(geometry == null ? null : geometry.copy());
	}

	public CustomGeometryProperty(FreeformGeometry geometry) {
		this.geometry = geometry;
	}

	/**
	 * Any property that is not a CustomGeometryProperty, including null, gives false, because
	 * instanceof is false for null.
	 */
	public final boolean isSameAs(Property property) {
		boolean flag = false;
		if ((property instanceof CustomGeometryProperty)) {
			CustomGeometryProperty customGeometryProperty = (CustomGeometryProperty)property;

			flag = geometry.equals(customGeometryProperty.geometry);
		}
		return flag;
	}

	public final String toString() {
		return "CustomGeometryProperty: [geometry=" + geometry + "]";
	}
}
