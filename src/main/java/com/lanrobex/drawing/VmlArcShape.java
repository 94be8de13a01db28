package com.lanrobex.drawing;

/**
 * Handler of the VML arc element: its node is a VmlArcNode.
 */
public final class VmlArcShape extends VmlShapeElement {

	/** Receives the node of a arc when the element ends. */
	public interface Listener extends ShapeListener {
		void onShapeProperties(VmlArcNode shape);
	}

	public VmlArcShape(Listener listener, boolean filled) {
		super("arc", new VmlArcNode(), listener, filled);
	}

	public VmlArcShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("arc", new VmlArcNode(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onShapeProperties((VmlArcNode) node);
	}
}
