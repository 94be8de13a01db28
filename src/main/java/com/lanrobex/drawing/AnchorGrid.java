/*
 * Nine anchor positions, listed in rows from top-left to bottom-right.
 */
package com.lanrobex.drawing;

public enum  AnchorGrid {
TopLeft,
Top,
TopRight,
Left,
Center,
Right,
BottomLeft,
Bottom,
BottomRight
}
