package com.lanrobex.drawing;

/**
 * Kind of tick marks drawn along an axis.
 */
public enum TickMarkType {
    /**
     * BaseAxis passes Cross as the fallback for both major and minor ticks.
     */
    None,
    Cross,
    In,
    Out
}
