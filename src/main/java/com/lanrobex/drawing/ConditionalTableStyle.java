/*
 * Holds per-region formatting for a table style: a default region, a whole-table region, first and
 * last row and column regions, two horizontal and two vertical band slots, and four corner slots,
 * each set and read through paired accessors. writeTo passes the base Style data and then the five
 * format sets of every non-null region to a PropertyRemapper.
 */
package com.lanrobex.drawing;

/**
 * Table style that keeps formatting for separate table regions. It reports style type 2, which
 * DocumentStyleTable caches as the default table style.
 */
public class ConditionalTableStyle extends Style {
	private Region wholeTableRegion;
	private Region lastRowRegion;
	private Region firstRowRegion;
	private Region lastColumnRegion;
	private Region firstColumnRegion;
	/**
	 * Band slots: index 0 holds band 2 and index 1 holds band 1, for rows here and for columns in
	 * columnRegions.
	 */
	private Region[] rowRegions = new Region[2];
	private Region[] columnRegions = new Region[2];
	/**
	 * Four corner slots, reached only through the index-checked corner accessors.
	 */
	private Region[] cornerRegions = new Region[4];

	/**
	 * Starts as an empty Region, while every other slot stays null until its setter is called.
	 */
	public Region defaultRegion = new Region();
	private int columnCount = 0;
	private int rowCount = 0;

	private static void writeRegion(Region region,
			PropertyRemapper remapper) {
		// Unset slots are null and are skipped here, so writeTo can pass every slot without
		// checking it.
		if (region == null)
			return;

		remapper.remapParagraph(region.runFormat);
		remapper.remapParagraph(region.borderFormat);
		remapper.remapParagraph(region.paragraphFormat);
		remapper.remapParagraph(region.fillFormat);
		remapper.remapParagraph(region.rowFormat);
	}

	public final Region getCornerRegion(int index) {
		// Valid indices are 0 to 3, so -1 or 4 throws AssertionError instead of reaching the
		// array.
		if ((index < 0) || (index >= 4))
			throw new AssertionError();
		return this.cornerRegions[index];
	}

	public final Region getBand2VertRegion() {
		return this.columnRegions[0];
	}

	public final Region getBand2HorzRegion() {
		return this.rowRegions[0];
	}

	public final Region getFirstColumnRegion() {
		return this.firstColumnRegion;
	}

	public final Region getFirstRowRegion() {
		return this.firstRowRegion;
	}

	public final Region getLastColumnRegion() {
		return this.lastColumnRegion;
	}

	public final Region getLastRowRegion() {
		return this.lastRowRegion;
	}

	public final Region getBand1VertRegion() {
		return this.columnRegions[1];
	}

	public final Region getBand1HorzRegion() {
		return this.rowRegions[1];
	}

	public final Region getDefaultRegion() {
		return this.defaultRegion;
	}

	@Override
	public final int getStyleType() {
		return 2;
	}

	@Override
	public final void writeTo(PropertyRemapper remapper) {
		// Base style data goes first, then the regions in a fixed order: default, whole table,
		// first and last row, first and last column, row bands (band 2 then band 1), column bands,
		// and corners 0 to 3.
		super.writeTo(remapper);

		writeRegion(this.defaultRegion, remapper);
		writeRegion(this.wholeTableRegion, remapper);
		writeRegion(this.firstRowRegion, remapper);
		writeRegion(this.lastRowRegion, remapper);
		writeRegion(this.firstColumnRegion, remapper);
		writeRegion(this.lastColumnRegion, remapper);

		for (Region region : this.rowRegions)
			writeRegion(region, remapper);
		for (Region region : this.columnRegions)
			writeRegion(region, remapper);
		for (Region region : this.cornerRegions)
			writeRegion(region, remapper);
	}

	public final void setCornerRegion(int index, Region region) {
		// Same 0 to 3 check as getCornerRegion, so a bad index fails before the array is written.
		if ((index < 0) || (index >= 4))
			throw new AssertionError();
		this.cornerRegions[index] = region;
	}

	public final void setBand2VertRegion(Region region) {
		this.columnRegions[0] = region;
	}

	public final void setBand2HorzRegion(Region region) {
		this.rowRegions[0] = region;
	}

	public final void setFirstColumnRegion(Region region) {
		this.firstColumnRegion = region;
	}

	public final void setFirstRowRegion(Region region) {
		this.firstRowRegion = region;
	}

	public final void setLastColumnRegion(Region region) {
		this.lastColumnRegion = region;
	}

	public final void setRowCount(int count) {
		this.rowCount = count;
	}

	public final void setLastRowRegion(Region region) {
		this.lastRowRegion = region;
	}

	public final void setBand1VertRegion(Region region) {
		this.columnRegions[1] = region;
	}

	public final void setBand1HorzRegion(Region region) {
		this.rowRegions[1] = region;
	}

	public final void setWholeTableRegion(Region region) {
		this.wholeTableRegion = region;
	}

	public final void setDefaultRegion(Region region) {
		this.defaultRegion = region;
	}

	public final void setStyleType(int value) {
		// The value is stored in columnCount, and the reported type stays 2 because getStyleType
		// returns a constant.
		this.columnCount = value;
	}
}
