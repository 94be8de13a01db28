package com.lanrobex.drawing;

/**
 * What the VML shape handlers (v:arc, v:rect, v:shape ...) ask of the element that holds them, when
 * it takes their nodes rather than a run: the run and the recorder that shapes would otherwise
 * report to (either may be null).
 */
public interface ShapeListener {
	DocumentListener getDocumentListener();

	ParseListener getParseListener();
}
