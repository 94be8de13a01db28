package com.lanrobex.drawing;

/**
 * One part of a table style (a:wholeTbl, a:firstRow ...): the text style of its cells
 * (a:tcTxStyle) and the cell style (a:tcStyle: borders and fill).
 */
public final class SectionSpec {

	/**
	 * a:tcTxStyle: bold and italic ("on", "off", "def"), the font (a:font or a:fontRef) and the
	 * text colour.
	 */
	public static final class TextStyle {

		/** b */
		public String firstFlag;

		/** i */
		public String secondFlag;

		/** a:font: the typefaces. */
		public String override;

		/** a:fontRef: the theme font (major, minor or none) and its colour. */
		public ColorSpec overrideRef;

		/** The text colour. */
		public ColorSpec color;
	}

	/**
	 * a:tcBdr: left, right, top, bottom, insideH, insideV, tl2br, tr2bl.
	 */
	public static final class Borders {

		public ValueSpec item1;

		public ValueSpec item2;

		public ValueSpec item3;

		public ValueSpec item4;

		public ValueSpec item5;

		public ValueSpec item6;

		public ValueSpec item7;

		public ValueSpec item8;
	}

	/**
	 * a:tcStyle: the borders and the fill (a:fill, or a:fillRef as index and colour).
	 */
	public static final class CellStyle {

		public Borders items;

		public FillChoice fill;

		public ColorSpec color;
	}

	public TextStyle border;

	public CellStyle group;
}
