package com.lanrobex.drawing;

/**
 * A table style of a presentation (a:tblStyle in ppt/tableStyles.xml) as PropertyBuilder turns it
 * into a TableRegistry: its id and name, the table background (a:tblBg) and the thirteen part
 * styles in the file's order (wholeTbl, band1H, band2H, band1V, band2V, lastCol, firstCol,
 * lastRow, seCell, swCell, firstRow, neCell, nwCell).
 */
public final class DocumentSpec {

	/**
	 * The table background: a fill of its own, or a theme fill by reference (a:fillRef: the index
	 * and the colour).
	 */
	public static final class Background {

		public FillChoice fill;

		public ColorSpec color;
	}

	/** styleId, a GUID with or without braces. */
	public String guid;

	/** styleName. */
	public String name;

	public Background fill;

	public SectionSpec style1;

	public SectionSpec style2;

	public SectionSpec style3;

	public SectionSpec style4;

	public SectionSpec style5;

	public SectionSpec style6;

	public SectionSpec style7;

	public SectionSpec style8;

	public SectionSpec style9;

	public SectionSpec style10;

	public SectionSpec style11;

	public SectionSpec style12;

	public SectionSpec style13;
}
