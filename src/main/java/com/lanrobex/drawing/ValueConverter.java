/*
 * Two static lookups map integer codes from binary presentation atoms to PaperSize and LayoutKind,
 * each with a catch-all value for codes it does not list.
 */
package com.lanrobex.drawing;

/**
 * Turns the codes of a binary presentation's atoms into the engine's enums.
 */
public final class ValueConverter {

	private ValueConverter() {
	}

	/**
	 * The slide size type of the DocumentAtom.
	 */
	public static PaperSize toOrientation(int sizeType) {
		// Codes 0 to 5 and 7 to 14 name a size; any other code, 6 or a negative one for example,
		// gives CUSTOM.
		switch (sizeType) {
		case 0: return PaperSize.SCREEN4X3;
		case 1: return PaperSize.LETTER;
		case 2: return PaperSize.A4;
		case 3: return PaperSize.THIRTY_FIVE_MM;
		case 4: return PaperSize.OVERHEAD;
		case 5: return PaperSize.BANNER;
		case 7: return PaperSize.A3;
		case 8: return PaperSize.B4ISO;
		case 9: return PaperSize.B5ISO;
		case 10: return PaperSize.B4JIS;
		case 11: return PaperSize.B5JIS;
		case 12: return PaperSize.HAGAKI_CARD;
		case 13: return PaperSize.SCREEN16X9;
		case 14: return PaperSize.SCREEN16X10;
		default: return PaperSize.CUSTOM;
		}
	}

	/**
	 * The layout of a SlideAtom's geom code.
	 */
	public static LayoutKind toChartKind(int geom) {
		// Codes 0 to 2, 7 to 11, 13 to 15, 17 and 18 name a layout; every other geom, such as 12
		// or 16, falls back to Blank.
		switch (geom) {
		case 0: return LayoutKind.TitleSlide;
		case 1: return LayoutKind.TitleBody;
		case 2: return LayoutKind.MasterTitle;
		case 7: return LayoutKind.TitleOnly;
		case 8: return LayoutKind.TwoColumns;
		case 9: return LayoutKind.TwoRows;
		case 10: return LayoutKind.ColumnTwoRows;
		case 11: return LayoutKind.TwoRowsColumn;
		case 13: return LayoutKind.TwoColumnsRow;
		case 14: return LayoutKind.FourObjects;
		case 15: return LayoutKind.BigObject;
		case 17: return LayoutKind.VerticalTitleBody;
		case 18: return LayoutKind.VerticalTwoRows;
		default: return LayoutKind.Blank;
		}
	}
}
