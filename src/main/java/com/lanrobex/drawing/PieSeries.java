/*
 * Holds pie-chart settings on top of `ChartSeries2`. Each getter returns a fixed default when its
 * value was never set, so readers need no null checks. The nested Builder copies its differently
 * named fields onto a new instance after the inherited ones in `populatePie`.
 */
package com.lanrobex.drawing;

import java.util.ArrayList;
import java.util.List;

public class PieSeries extends ChartSeries2 {
    /**
     * Each field may be null; the getters below substitute defaults.
     */
    EnumPropertyValue pieType;
    IntPropertyValue rotation;
    EnumPropertyValue labelMode;
    DoubleValue ratio;
    List explodedList;
    IntPropertyValue percentage;

	public PieSeries(PresentationContext context, SequenceKey key, String name) {
		super(context, key, name);
	}

    public final ChartKind getPieType() {
		// Defaults to `ChartKind.Pie` when no type was set.
		return (pieType) != null ? (ChartKind)pieType.getEnum()
				: ChartKind.Pie;
	}

    public final int getRotation()
    {
		// Defaults to 150 when no rotation was set.
		return rotation != null ? rotation.getValue()
				: 150;
    }

    public final SizeUnitType getLabelMode()
    {
		// Defaults to `SizeUnitType.Auto`.
		return (labelMode) != null ? (SizeUnitType)labelMode.getEnum()
				: SizeUnitType.Auto;
    }

    public final double getRatio()
    {
        // Defaults to 0.0 when no ratio was set.
        return this.ratio == null ? 0.0D : this.ratio.getValue();
    }

    /**
     * Returns a new list on each call, empty when explodedList is null. Every element must be an
     * IntPropertyValue.
     */
    public final List getExplodedIndexes() {
        List list = new  ArrayList();
        if (explodedList != null) {
			int i = 0;
			for (int size = explodedList.size(); i < size; i++) {
				list.add(((IntPropertyValue) explodedList
						.get(i)).getValue());
			}
		}
		return list;
    }

    public final int getPercentage()
    {
        // Defaults to 75 when no percentage was set.
        return this.percentage != null ? this.percentage.getValue() : 75;
    }

    /**
     * Field names differ from the series: firstSliceAngle becomes rotation, explosion becomes
     * ratio, sliceValues becomes explodedList and holeSize becomes percentage.
     */
    public static final class Builder extends ChartSeries2.Builder {
        public EnumPropertyValue pieType;
        public IntPropertyValue firstSliceAngle;
        public EnumPropertyValue labelMode;
        public DoubleValue explosion;
        public List sliceValues;
        public IntPropertyValue holeSize;

        public final PieSeries populatePie(PresentationContext context)
        {

        	// The cast holds because `createShape` below returns a `PieSeries`.
        	PieSeries pieSeries = (PieSeries) super.populate(context);
			pieSeries.pieType = pieType;
			pieSeries.rotation = firstSliceAngle;
			pieSeries.labelMode = labelMode;
			pieSeries.ratio = explosion;
			// Assigns the builder's list reference, so later changes to `sliceValues` show up in
			// `getExplodedIndexes`.
			pieSeries.explodedList = sliceValues;
			pieSeries.percentage = holeSize;
            return pieSeries;
        }

        @Override
        protected final Shape createShape(PresentationContext context, SequenceKey key, String name)
        {
            return new PieSeries(context, key, name);
        }

        /**
         * Makes the base `create` path also fill the pie fields.
         */
        @Override
        public final ChartSeries2 populate(PresentationContext context)
        {
            return this.populatePie(context);
        }

        public Builder(SequenceKey key, String name)
        {
            super(key, name);
        }
    }
}
