package com.lanrobex.drawing;

/**
 * A bound connector: its flips and its shape.
 */
public final class ConnectorProperties {

	public boolean flipHorizontal;

	public boolean flipVertical;

	public ShapeStyleSpec shape = new ShapeStyleSpec();
}
