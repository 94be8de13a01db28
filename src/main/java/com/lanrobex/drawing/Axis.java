/*
 * Axis contract: a crossing value and scale range from series data, plus line and label styles
 * resolved against a chart context.
 */
package com.lanrobex.drawing;

public interface Axis {
    double getValue(SeriesCollection seriesCollection);
    
    boolean hasLineFormat();
    ElementRef resolveLine(ChartContext context);
    ElementRef resolveLabel(ChartContext context);
    boolean hasLabelFormat();
    
    ScaleRange getRange(SeriesCollection chart);
}
