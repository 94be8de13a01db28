package com.lanrobex.drawing;

/**
 * Handler of the VML group element: its node is a VmlGroupNode.
 */
public final class VmlGroupShape extends VmlShapeElement {

	/** Receives the node of a group when the element ends. */
	public interface Listener extends ShapeListener {
		void onGroupShape(VmlGroupNode shape);
	}

	public VmlGroupShape(Listener listener, boolean filled) {
		super("group", new VmlGroupNode(), listener, filled);
	}

	public VmlGroupShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("group", new VmlGroupNode(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onGroupShape((VmlGroupNode) node);
	}
}
