package com.lanrobex.drawing;

/**
 * DOM node of the run properties of a table style's conditional part.
 */
public class RunPropertiesDef extends ElementNode {
}
