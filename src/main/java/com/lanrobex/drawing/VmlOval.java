package com.lanrobex.drawing;

/**
 * DOM node of v:oval: the shape's attributes and children (VmlShapeNode).
 */
public class VmlOval extends VmlShapeNode {
}
