package com.lanrobex.drawing;

/**
 * Handler of the VML shape element: its node is a ParagraphBorders2.
 */
public final class ShapeElement extends VmlShapeElement {

	/** Receives the node of a shape when the element ends. */
	public interface Listener extends ShapeListener {
		void onParagraphBorders(ParagraphBorders2 shape);
	}

	public ShapeElement(Listener listener, boolean filled) {
		super("shape", new ParagraphBorders2(), listener, filled);
	}

	public ShapeElement(DocumentListener run, ParseListener recorder, boolean filled) {
		super("shape", new ParagraphBorders2(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onParagraphBorders((ParagraphBorders2) node);
	}
}
