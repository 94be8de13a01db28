package com.lanrobex.drawing;

import java.util.List;

/**
 * Resolves the text of a shape's text box through the document's conversion context; the text
 * ends up in pieceTable.
 */
public final class RelationResolver {

	final ElementNode element;
	final ConversionContext context;
	PieceTable pieceTable;

	public RelationResolver(ElementNode element, ConversionContext context) {
		this.element = element;
		this.context = context;
	}

	public final void resolve(String shapeId, List items) {
		pieceTable = context.getTextBody(shapeId, items);
	}
}
