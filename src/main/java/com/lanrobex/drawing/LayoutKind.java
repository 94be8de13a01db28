package com.lanrobex.drawing;

/**
 * The layout of a binary presentation's slide (SlideAtom geom).
 */
public enum LayoutKind {
	TitleSlide,
	TitleBody,
	MasterTitle,
	TitleOnly,
	TwoColumns,
	TwoRows,
	ColumnTwoRows,
	TwoRowsColumn,
	TwoColumnsRow,
	FourObjects,
	BigObject,
	Blank,
	VerticalTitleBody,
	VerticalTwoRows
}
