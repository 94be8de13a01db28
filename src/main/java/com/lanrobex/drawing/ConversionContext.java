package com.lanrobex.drawing;

import java.util.List;

/**
 * What turns the paragraphs of a VML shape's text box into the shape's text (a story of its own).
 * The reader of the document implements it.
 */
public interface ConversionContext {

	/**
	 * The text of the text box of the shape with that id, from the text box's items; null when it
	 * has none.
	 */
	PieceTable getTextBody(String shapeId, List items);
}
