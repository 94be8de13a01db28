package com.lanrobex.drawing;

/**
 * Position of the tick labels of an axis.
 */
public enum LabelPosition {
    /**
     * BaseAxis passes NextTo as the fallback label position.
     */
    None,
    NextTo,
    High,
    Low
}
