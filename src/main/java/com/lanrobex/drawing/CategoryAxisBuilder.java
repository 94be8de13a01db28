/*
 * Builds CategoryAxis objects: create overrides the base Builder's factory so the axis is a
 * CategoryAxis. Each chaining setter stores a grid setting by casting the inherited axis field to
 * that type.
 */
package com.lanrobex.drawing;

public final class CategoryAxisBuilder extends Builder {

	@Override
	protected final BaseAxis create(final int pos, final int reference, final AxisSide side) {
		return new CategoryAxis(pos, reference, side);
	}

	public CategoryAxisBuilder(final int pos, final int reference, final AxisSide side) {
		super(pos, reference, side);
	}

	public final CategoryAxisBuilder setMajorGrid(final IntPropertyValue majorGrid) {
		((CategoryAxis)this.axis).majorGrid = majorGrid;
		return this;
	}
	
	public final CategoryAxisBuilder setMinorGrid(final IntPropertyValue minorGrid) {
		((CategoryAxis)this.axis).minorGrid = minorGrid;
		return this;		
	}

}
