package com.lanrobex.drawing;

/**
 * Handler of the VML roundrect element: its node is a TableProps.
 */
public final class RoundRectShape extends VmlShapeElement {

	/** Receives the node of a roundrect when the element ends. */
	public interface Listener extends ShapeListener {
		void onTableProps(TableProps shape);
	}

	public RoundRectShape(Listener listener, boolean filled) {
		super("roundrect", new TableProps(), listener, filled);
	}

	public RoundRectShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("roundrect", new TableProps(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onTableProps((TableProps) node);
	}
}
