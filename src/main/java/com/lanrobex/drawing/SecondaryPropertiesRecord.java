package com.lanrobex.drawing;

/**
 * The second property table of a shape (0xF121).
 */
public final class SecondaryPropertiesRecord extends OfficeArtPropertyTable {
}
