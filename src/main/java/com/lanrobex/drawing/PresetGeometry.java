package com.lanrobex.drawing;

/**
 * The geometry of a preset shape.
 */
public final class PresetGeometry implements GeometryHolder {

	private final PresetDefinition definition;

	public PresetGeometry(PresetDefinition definition) {
		this.definition = definition;
	}

	public final PresetDefinition getDefinition() {
		return definition;
	}

	/**
	 * A new Geometry of the preset; null for a preset that PresetGeometries does not know, which
	 * ShapeRenderer draws as a rectangle.
	 */
	@Override
	public final Geometry getShape() {
		return PresetGeometries.create(definition.name, definition.adjusts);
	}
}
