package com.lanrobex.drawing;

/**
 * The kinds of property sets that the text model keeps apart: runs, paragraphs and sections each
 * in their own run tree, and the three table levels in the table-element tree.
 */
public enum PropertySetKind {
	spanProperties, paragraphProperties, sectionProperties, tableProperties, tableRowProperties,
	cellProperties
}
