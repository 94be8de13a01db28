package com.lanrobex.drawing;

/**
 * Handler of the VML shape element: its node is a VmlShape.
 */
public final class ShapeElement extends VmlShapeElement {

	/** Receives the node of a shape when the element ends. */
	public interface Listener extends ShapeListener {
		void onParagraphBorders(VmlShape shape);
	}

	public ShapeElement(Listener listener, boolean filled) {
		super("shape", new VmlShape(), listener, filled);
	}

	public ShapeElement(DocumentListener run, ParseListener recorder, boolean filled) {
		super("shape", new VmlShape(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onParagraphBorders((VmlShape) node);
	}
}
