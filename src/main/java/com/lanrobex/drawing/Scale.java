package com.lanrobex.drawing;

/**
 * Axis scale contract: an order plus range computations from series data, optionally at an axis
 * location or with padding.
 */
public interface Scale {
    ScaleOrder getOrder();
    
    ScaleRange computeRange(SeriesCollection chart);
    ScaleRange computeRangeAt(SeriesCollection chart, double axisLocation);
    ScaleRange computeRangeWithPadding(SeriesCollection chart, double minPadding, double maxPadding);
    ScaleRange computeRangeWithMinimum(SeriesCollection chart, double axisLocation);
}
