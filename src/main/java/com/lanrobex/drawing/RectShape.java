package com.lanrobex.drawing;

/**
 * Handler of the VML rect element: its node is a TableRowProps.
 */
public final class RectShape extends VmlShapeElement {

	/** Receives the node of a rect when the element ends. */
	public interface Listener extends ShapeListener {
		void onTableRowProps(TableRowProps shape);
	}

	public RectShape(Listener listener, boolean filled) {
		super("rect", new TableRowProps(), listener, filled);
	}

	public RectShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("rect", new TableRowProps(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onTableRowProps((TableRowProps) node);
	}
}
