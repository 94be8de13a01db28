package com.lanrobex.drawing;

/**
 * The properties of a row of a slide table (its height ...), kept at the row's position.
 */
public final class TableRowRegistry extends PropertyValueMap {
}
