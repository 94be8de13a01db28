/*
 * Supplies a `DataSeries` subtype and a builder whose factory method produces it. The builder's
 * `build` narrows the inherited result to this type.
 */
package com.lanrobex.drawing;

public final class ChartLayoutParams extends DataSeries
{

    public ChartLayoutParams(int seriesIndex, int order)
    {
        super(seriesIndex, order);
    }

    public static final class Builder extends DataSeriesBuilder {
        @Override
        public final DataSeries create(int seriesIndex, int order)
        {
            return new ChartLayoutParams(seriesIndex, order);
        }

        @Override
        public final ChartLayoutParams build()
        {
            // The cast succeeds only if the inherited `build` obtains its instance through
            // `create`; any other instance throws ClassCastException.
            return (ChartLayoutParams)super.build();
        }

        public Builder(int seriesIndex, int order)
        {
            super(seriesIndex, order);
        }
    }
}
