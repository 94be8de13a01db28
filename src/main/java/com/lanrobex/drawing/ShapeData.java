/*
 * Carries a shape's type and raw attribute map; VmlGeometrySource reads both package-private
 * fields directly.
 */
package com.lanrobex.drawing;

import java.util.Map;

public final class ShapeData {
	ShapeType type;
	Map attributes;

	public ShapeData(final ShapeType type, final Map attributes) {
		this.type = type;
		this.attributes = attributes;
	}
}
