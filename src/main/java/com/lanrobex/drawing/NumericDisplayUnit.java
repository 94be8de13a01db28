package com.lanrobex.drawing;

/**
 * Display unit given as a free numeric value instead of a named kind.
 */
public final class NumericDisplayUnit implements DisplayUnitSpec {
    private double value;

    public NumericDisplayUnit(double value) {
        this.value = value;
    }
}
