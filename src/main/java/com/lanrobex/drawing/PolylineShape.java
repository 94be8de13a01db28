package com.lanrobex.drawing;

/**
 * Handler of the VML polyline element: its node is a TableCellProps.
 */
public final class PolylineShape extends VmlShapeElement {

	/** Receives the node of a polyline when the element ends. */
	public interface Listener extends ShapeListener {
		void onTableCellProps(TableCellProps shape);
	}

	public PolylineShape(Listener listener, boolean filled) {
		super("polyline", new TableCellProps(), listener, filled);
	}

	public PolylineShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("polyline", new TableCellProps(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onTableCellProps((TableCellProps) node);
	}
}
