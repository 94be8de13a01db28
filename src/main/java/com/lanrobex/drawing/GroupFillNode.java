package com.lanrobex.drawing;

/**
 * DOM node of a:grpFill (the fill of the group a shape belongs to); ShapeFill keeps it.
 */
public class GroupFillNode extends ElementNode {
}
