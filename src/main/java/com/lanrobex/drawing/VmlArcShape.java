package com.lanrobex.drawing;

/**
 * Handler of the VML arc element: its node is a ShapeProperties2.
 */
public final class VmlArcShape extends VmlShapeElement {

	/** Receives the node of a arc when the element ends. */
	public interface Listener extends ShapeListener {
		void onShapeProperties(ShapeProperties2 shape);
	}

	public VmlArcShape(Listener listener, boolean filled) {
		super("arc", new ShapeProperties2(), listener, filled);
	}

	public VmlArcShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("arc", new ShapeProperties2(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onShapeProperties((ShapeProperties2) node);
	}
}
