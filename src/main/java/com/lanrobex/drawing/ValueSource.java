package com.lanrobex.drawing;

/**
 * Strategy that gives BaseAxis its crossing value for a series collection.
 */
public interface ValueSource {
    double getValue(SeriesCollection seriesCollection);
}
