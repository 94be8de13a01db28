/*
 * Value source that ignores the series collection and always returns the number given at
 * construction.
 */
package com.lanrobex.drawing;

public final class ConstantValueSource implements ValueSource {
    private double value;

    public ConstantValueSource(double value) {
        this.value = value;
    }

    @Override
    public final double getValue(SeriesCollection seriesCollection) {
        return value;
    }
}
