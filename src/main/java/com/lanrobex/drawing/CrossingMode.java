/*
 * How CrossingValueSource picks a value: zero, the largest series maximum, or the smallest
 * minimum.
 */
package com.lanrobex.drawing;

public enum CrossingMode {
    AxisCrossesAtZero,
    Maximum,
    Minimum;
}
