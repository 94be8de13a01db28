package com.lanrobex.drawing;

/**
 * Handler of the VML oval element: its node is a VmlOval.
 */
public final class OvalShape extends VmlShapeElement {

	/** Receives the node of a oval when the element ends. */
	public interface Listener extends ShapeListener {
		void onVmlOval(VmlOval shape);
	}

	public OvalShape(Listener listener, boolean filled) {
		super("oval", new VmlOval(), listener, filled);
	}

	public OvalShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("oval", new VmlOval(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onVmlOval((VmlOval) node);
	}
}
