package com.lanrobex.drawing;

/**
 * The third property table of a shape (0xF122): the properties that later versions added (the
 * group shape's diagram type, layout in cell, the fill's anchor and scaling bits ...).
 */
public final class PropertyContainer extends OfficeArtPropertyTable {
}
