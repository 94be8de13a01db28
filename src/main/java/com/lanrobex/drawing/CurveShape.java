package com.lanrobex.drawing;

/**
 * Handler of the VML curve element: its node is a ShapeStyle2.
 */
public final class CurveShape extends VmlShapeElement {

	/** Receives the node of a curve when the element ends. */
	public interface Listener extends ShapeListener {
		void onShapeStyle(ShapeStyle2 shape);
	}

	public CurveShape(Listener listener, boolean filled) {
		super("curve", new ShapeStyle2(), listener, filled);
	}

	public CurveShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("curve", new ShapeStyle2(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onShapeStyle((ShapeStyle2) node);
	}
}
