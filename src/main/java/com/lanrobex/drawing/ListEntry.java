package com.lanrobex.drawing;

/**
 * DOM node of an entry of a list of a ListContainer.
 */
public class ListEntry extends ElementNode {
}
