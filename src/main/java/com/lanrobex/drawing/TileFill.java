package com.lanrobex.drawing;

/**
 * DOM node of a:tile (tiled picture fill settings); ShapeFill or ColorChoice2 keeps it by its class.
 */
public class TileFill extends Element2 {
}
