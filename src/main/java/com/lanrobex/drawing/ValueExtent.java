package com.lanrobex.drawing;

/**
 * Minimum and maximum of a series, as read by CrossingValueSource.
 */
public interface ValueExtent {
    double getMinimum();

    double getMaximum();
}
