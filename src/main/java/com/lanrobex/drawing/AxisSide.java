/*
 * The four chart edges an axis can sit on; BaseAxis falls back to Left.
 */
package com.lanrobex.drawing;

public enum AxisSide {
    Left,
    Top,
    Right,
    Bottom;
}
