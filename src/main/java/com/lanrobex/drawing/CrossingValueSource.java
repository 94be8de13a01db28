/*
 * Computes where an axis crosses from the series: 0, or the highest maximum or lowest minimum
 * across all series.
 */
package com.lanrobex.drawing;

public final class CrossingValueSource implements ValueSource {
    private CrossingMode mode;

    public CrossingValueSource(CrossingMode mode) {
        this.mode = mode;
    }

    @Override
    public final double getValue(SeriesCollection seriesCollection) {
        double result;
        int i;
        ValueExtent valueExtent;
        // A null mode makes this switch throw NullPointerException; no current constant reaches
        // the default branch.
        switch (mode) {
            case AxisCrossesAtZero:
                result = 0;
                break;
            case Maximum:
                // Starting from -Double.MAX_VALUE means an empty collection returns that value.
                // Example: extents [1,5] and [-2,3] give 5.
                result = -Double.MAX_VALUE;
                for (i = 0; i < seriesCollection.series.size(); i++) {
                    // Each series element must be a ValueExtent, or the cast throws
                    // ClassCastException.
                    valueExtent = (ValueExtent) seriesCollection.series.get(i);
                    result = result < valueExtent.getMaximum() ? valueExtent.getMaximum() : result;
                }
                break;
            case Minimum:
                // An empty collection returns Double.MAX_VALUE; for the same extents the result is
                // -2.
                result = Double.MAX_VALUE;
                for (i = 0; i < seriesCollection.series.size(); i++) {
                    valueExtent = (ValueExtent) seriesCollection.series.get(i);
                    result = result > valueExtent.getMinimum() ? valueExtent.getMinimum() : result;
                }
                break;
            default:
                throw new RuntimeException("Unreachable state");
        }
        return result;
    }
}
