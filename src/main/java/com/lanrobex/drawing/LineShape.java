package com.lanrobex.drawing;

/**
 * Handler of the VML line element: its node is a VmlLine.
 */
public final class LineShape extends VmlShapeElement {

	/** Receives the node of a line when the element ends. */
	public interface Listener extends ShapeListener {
		void onVmlLine(VmlLine shape);
	}

	public LineShape(Listener listener, boolean filled) {
		super("line", new VmlLine(), listener, filled);
	}

	public LineShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("line", new VmlLine(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onVmlLine((VmlLine) node);
	}
}
