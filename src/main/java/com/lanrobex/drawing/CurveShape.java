package com.lanrobex.drawing;

/**
 * Handler of the VML curve element: its node is a VmlCurveNode.
 */
public final class CurveShape extends VmlShapeElement {

	/** Receives the node of a curve when the element ends. */
	public interface Listener extends ShapeListener {
		void onShapeStyle(VmlCurveNode shape);
	}

	public CurveShape(Listener listener, boolean filled) {
		super("curve", new VmlCurveNode(), listener, filled);
	}

	public CurveShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("curve", new VmlCurveNode(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onShapeStyle((VmlCurveNode) node);
	}
}
