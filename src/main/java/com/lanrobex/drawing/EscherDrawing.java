package com.lanrobex.drawing;

/**
 * A drawing record of a binary presentation (the document's drawing group) around its OfficeArt
 * container.
 */
public final class EscherDrawing {

	EscherContainer container;

	public final EscherContainer getContainer() {
		return container;
	}
}
