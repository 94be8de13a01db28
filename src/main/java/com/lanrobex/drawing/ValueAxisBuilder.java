/*
 * Builds ValueAxis objects: create overrides the base Builder's factory, and each chaining setter
 * stores one optional property by casting the inherited axis field to ValueAxis.
 */
package com.lanrobex.drawing;

public final class ValueAxisBuilder extends Builder {
	
	/**
	 * Makes the axis a ValueAxis, which every setter's cast depends on.
	 */
	@Override
	protected final BaseAxis create(final int pos, final int reference, final AxisSide side)
	{
		return new ValueAxis(pos, reference, side);
	}

	public ValueAxisBuilder(final int pos, final int reference, final AxisSide side) {
		super(pos, reference, side);
	}

	/**
	 * Stores the value in the axis field titleStyle2.
	 */
	public final ValueAxisBuilder setTitleStyle(final BooleanPropertyValue titleStyle2) {
		((ValueAxis)this.axis).titleStyle2 = titleStyle2;
		return this;
	}
	
	public final ValueAxisBuilder setTickLabels(final EnumPropertyValue tickLabels) {
		((ValueAxis)this.axis).tickLabels = tickLabels;
		return this;
	}
	
	public final ValueAxisBuilder setMajorGrid(final IntPropertyValue majorGrid) {
		((ValueAxis)this.axis).majorGrid = majorGrid;
		return this;
	}
	
	public final ValueAxisBuilder setMinorGrid(final IntPropertyValue minorGrid) {
		((ValueAxis)this.axis).minorGrid = minorGrid;
		return this;
	}
	
	public final ValueAxisBuilder setLineStyle(final IntPropertyValue lineStyle) {
		((ValueAxis)this.axis).lineStyle = lineStyle;
		return this;
	}
	
	public final ValueAxisBuilder setLabelStyle(final BooleanPropertyValue labelStyle) {
		((ValueAxis)this.axis).labelStyle = labelStyle;
		return this;
	}

}
