package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Set of formats applied to one area of a table style. Any field may be null, since no setter
 * checks its argument.
 */
public final class Region implements Serializable {
	ParagraphProps2 rowFormat;
	ParagraphProps2 borderFormat;
	ParagraphProps2 fillFormat;
	ParagraphProps2 runFormat;
	public ParagraphProps2 paragraphFormat;

	public final ParagraphProps2 getRowFormat() {
		return this.rowFormat;
	}

	public final ParagraphProps2 getBorderFormat() {
		return this.fillFormat;
	}

	public final ParagraphProps2 getParagraphFormat() {
		return this.paragraphFormat;
	}

	public final void setRowFormat(ParagraphProps2 format) {
		this.rowFormat = format;
	}

	public final void setBorderFormat(ParagraphProps2 format) {
		this.borderFormat = format;
	}

	public final void setFillFormat(ParagraphProps2 format) {
		this.fillFormat = format;
	}

	public final void setRunFormat(ParagraphProps2 format) {
		this.runFormat = format;
	}

	public final void setParagraphFormat(ParagraphProps2 format) {
		this.paragraphFormat = format;
	}

	/** The table properties of this area (tblPr of the style or of its tblStylePr). */
	public final void applyTableProperties(TableProperties2 properties) {
		this.paragraphFormat = properties;
	}

	/** The row properties of this area (trPr); getBorderFormat hands them out. */
	public final void applyRowProperties(CellBorders properties) {
		this.fillFormat = properties;
	}

	/** The cell properties of this area (tcPr); getRowFormat hands them out. */
	public final void applyCellProperties(CellProperties properties) {
		this.rowFormat = properties;
	}

	/** The run properties of this area (rPr). */
	public final void applyRunProperties(PropertySet3 properties) {
		this.runFormat = properties;
	}

	/** The paragraph properties of this area (pPr). */
	public final void applyParagraphProperties(ParagraphPropertyBag properties) {
		this.borderFormat = properties;
	}
}
