/*
 * Holds the settings of one chart axis and finds the inherited list entries that belong to it by
 * numeric id. A Builder collects the axis settings plus links to a parent axis and a next axis,
 * and `populateSeries` copies them onto a new instance after the inherited `ChartSeries2.Builder`
 * fields have been filled. The two lookup methods compare each entry's `getAxisId()` against this
 * axis's own id and its cross id, so both ids must be set before either lookup runs over a
 * non-empty list.
 */
package com.lanrobex.drawing;

public class AxisSeries extends ChartSeries2 {

    public AxisSeries(PresentationContext context, SequenceKey key,
			String name) {
		super(context, key, name);
	}
	AxisSeries parent;
    AxisSeries next;
    boolean reversed;
    Fill minValueMode;
    StylePropertySet minValueStyle;
    boolean logScale;
    IntPropertyValue minValue;
    Fill maxValueMode;
    StylePropertySet maxValueStyle;
    Fill majorUnitMode;
    StylePropertySet majorUnitStyle;
    BooleanPropertyValue gridLineStyle;
    BooleanPropertyValue tickStyle;

    /**
     * Own id and cross id used by both lookups; a null value makes the lookup throw, but only once
     * there is at least one entry to compare.
     */
    IntPropertyValue axisId;
    IntPropertyValue crossAxisId;

    public final AxisSeries getParent()
    {
        return this.parent;
    }

    public final AxisSeries getNext()
    {
        return this.next;
    }

    /**
     * Reads the axis id, throwing a RuntimeException when it was never set.
     */
    private int resolveAxisIdA()
    {
        if(this.axisId == null)
            throw new RuntimeException("Axis id can't be empty");
        else
            return this.axisId.getValue();
    }

    private int resolveAxisIdB()
    {
        if(this.crossAxisId == null)
            throw new RuntimeException("Axis id can't be empty");
        else
            return this.crossAxisId.getValue();
    }

    /**
     * Scans the inherited `lines` list and returns the last entry whose id equals this axis's id
     * or cross id. A later match overwrites an earlier one. Returns null when the list is null or
     * nothing matches. An empty list returns null without checking the ids.
     */
    public final LabelledChart findMatchingAxis() {
        if (this.lines != null) {
			LabelledChart tlabelledChart = null;
			int i = 0;
			for (int size = this.lines.size(); i < size; i++) {
				LabelledChart labelledChart = (LabelledChart)this.lines.get(i);
				// Because of `||`, `resolveAxisIdB` runs only when the first id does not match, so
				// a missing cross id throws only for entries that fail the first test.
				if (resolveAxisIdA() == labelledChart.getAxisId() ||  resolveAxisIdB() == labelledChart.getAxisId()) {
					tlabelledChart = labelledChart;
				}
			}

			return tlabelledChart;
		} else {
			return null;
		}
    }

    /**
     * Same scan as `findMatchingAxis`, over the inherited `bullets` list with entries cast to
     * `ValueAxis`. It returns the last match, or null.
     */
    public final ValueAxis findMatchingLine() {
        if (this.bullets != null) {
			ValueAxis tlabelledChart = null;
			int i = 0;
			for (int size = this.bullets.size(); i < size; i++) {
				ValueAxis labelledChart = (ValueAxis)this.bullets.get(i);
				if (resolveAxisIdA() == labelledChart.getAxisId() ||  resolveAxisIdB() == labelledChart.getAxisId()) {
					tlabelledChart = labelledChart;
				}
			}

			return tlabelledChart;
		} else {
			return null;
		}
    }

    /**
     * Collects axis settings in public fields. `populateSeries` copies the fields onto the series
     * made by `createShape`.
     */
    public static final class Builder extends ChartSeries2.Builder {

        public boolean reversed;
        public Fill minValueMode;
        public StylePropertySet minValueStyle;
        public boolean logScale;
        public IntPropertyValue minValue;
        public Fill maxValueMode;
        public StylePropertySet maxValueStyle;
        public Fill majorUnitMode;
        public StylePropertySet majorUnitStyle;
        public BooleanPropertyValue gridLineStyle;
        public BooleanPropertyValue tickStyle;
        public IntPropertyValue axisId;
        public IntPropertyValue crossAxisId;
        private AxisSeries parentAxis;
        private AxisSeries crossAxis;

        public Builder(SequenceKey key, String name)
        {
            super(key, name);
        }

        public final Builder setParent(AxisSeries axis)
        {
            this.parentAxis = axis;
            return this;
        }

        /**
         * Stores the axis that becomes the built series' `next`; it is not the cross axis id.
         */
        public final Builder setNext(AxisSeries axis)
        {
            this.crossAxis = axis;
            return this;
        }

        public final AxisSeries populateSeries(PresentationContext context) {
        	// The cast holds because `createShape` below returns an `AxisSeries`.
        	AxisSeries axisSeries = (AxisSeries) super.populate(context);
			axisSeries.reversed = reversed ;
            axisSeries.minValueMode = minValueMode;
            axisSeries.minValueStyle = minValueStyle ;
            axisSeries.logScale = logScale;
			axisSeries.minValue = minValue ;
            axisSeries.maxValueMode = maxValueMode ;
            axisSeries.maxValueStyle = maxValueStyle ;
            axisSeries.majorUnitMode = majorUnitMode ;
            axisSeries.majorUnitStyle = majorUnitStyle ;
            axisSeries.gridLineStyle = gridLineStyle ;
            axisSeries.tickStyle = this.tickStyle  ;
            axisSeries.axisId = axisId ;
			axisSeries.crossAxisId = crossAxisId ;
            axisSeries.parent = parentAxis; 
			axisSeries.next = crossAxis;
			return axisSeries;
		}

        /**
         * Routes the inherited populate path through `populateSeries`, so callers of the base
         * builder also get the axis fields copied.
         */
        @Override
        public final ChartSeries2 populate(PresentationContext context)
        {
            return populateSeries(context);
        }

        @Override
        protected final Shape createShape(PresentationContext context, SequenceKey key, String name)
        {
            return new AxisSeries(context, key, name);
        }
    }
}
