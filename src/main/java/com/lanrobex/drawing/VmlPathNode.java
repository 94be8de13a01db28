package com.lanrobex.drawing;

/**
 * DOM node of a VML shape child that the shape holders keep as it is.
 */
public class VmlPathNode extends ElementNode {
}
