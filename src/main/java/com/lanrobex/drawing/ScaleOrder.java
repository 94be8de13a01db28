package com.lanrobex.drawing;

/**
 * Direction of an axis scale: ascending or descending values.
 */
public enum ScaleOrder {
    MinMax,
    MaxMin
}
