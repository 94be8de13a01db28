package com.lanrobex.drawing;

/**
 * Handler of the VML image element: its node is a ConnectorShape.
 */
public final class ImageShape extends VmlShapeElement {

	/** Receives the node of a image when the element ends. */
	public interface Listener extends ShapeListener {
		void onConnectorShape(ConnectorShape shape);
	}

	public ImageShape(Listener listener, boolean filled) {
		super("image", new ConnectorShape(), listener, filled);
	}

	public ImageShape(DocumentListener run, ParseListener recorder, boolean filled) {
		super("image", new ConnectorShape(), run, recorder, filled);
	}

	@Override
	protected void deliver() {
		((Listener) holder).onConnectorShape((ConnectorShape) node);
	}
}
