package com.lanrobex.drawing;

/**
 * Handler of the VML shapetype element: the template that shapes name in their type attribute. Its
 * node is a SectionProps; a shapetype in a run is not a shape of its own and is not handed on.
 */
public final class ShapeTypeElement extends VmlShapeElement {

	/** Receives the node of a shapetype when the element ends. */
	public interface Listener extends ShapeListener {
		void onSectionProps(SectionProps shapeType);
	}

	public ShapeTypeElement(Listener listener) {
		super("shapetype", new SectionProps(), listener, false);
	}

	public ShapeTypeElement(DocumentListener run) {
		super("shapetype", new SectionProps(), (ShapeListener) null, false);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onSectionProps((SectionProps) node);
	}
}
