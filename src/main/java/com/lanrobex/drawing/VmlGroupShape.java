package com.lanrobex.drawing;

/**
 * Handler of the VML group element: its node is a GroupShape3.
 */
public final class VmlGroupShape extends VmlShapeElement {

	/** Receives the node of a group when the element ends. */
	public interface Listener extends ShapeListener {
		void onGroupShape(GroupShape3 shape);
	}

	public VmlGroupShape(Listener listener, boolean filled) {
		super("group", new GroupShape3(), listener, filled);
	}

	public VmlGroupShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("group", new GroupShape3(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onGroupShape((GroupShape3) node);
	}
}
