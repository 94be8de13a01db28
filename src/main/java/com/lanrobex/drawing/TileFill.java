package com.lanrobex.drawing;

/**
 * DOM node of a:tile (tiled picture fill settings); ShapeFill or ColorChoiceNode keeps it by its class.
 */
public class TileFill extends ElementNode {
}
