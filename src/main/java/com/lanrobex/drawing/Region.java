package com.lanrobex.drawing;

import java.io.Serializable;

/**
 * Set of formats applied to one area of a table style. Any field may be null, since no setter
 * checks its argument.
 */
public final class Region implements Serializable {
	WordPropertySet rowFormat;
	WordPropertySet borderFormat;
	WordPropertySet fillFormat;
	WordPropertySet runFormat;
	public WordPropertySet paragraphFormat;

	public final WordPropertySet getRowFormat() {
		return this.rowFormat;
	}

	public final WordPropertySet getBorderFormat() {
		return this.fillFormat;
	}

	public final WordPropertySet getParagraphFormat() {
		return this.paragraphFormat;
	}

	public final void setRowFormat(WordPropertySet format) {
		this.rowFormat = format;
	}

	public final void setBorderFormat(WordPropertySet format) {
		this.borderFormat = format;
	}

	public final void setFillFormat(WordPropertySet format) {
		this.fillFormat = format;
	}

	public final void setRunFormat(WordPropertySet format) {
		this.runFormat = format;
	}

	public final void setParagraphFormat(WordPropertySet format) {
		this.paragraphFormat = format;
	}

	/** The table properties of this area (tblPr of the style or of its tblStylePr). */
	public final void applyTableProperties(TablePropertyBag properties) {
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
	public final void applyRunProperties(KeyedPropertyBag properties) {
		this.runFormat = properties;
	}

	/** The paragraph properties of this area (pPr). */
	public final void applyParagraphProperties(ParagraphPropertyBag properties) {
		this.borderFormat = properties;
	}
}
