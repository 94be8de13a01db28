package com.lanrobex.drawing;

/**
 * DOM node of a text fill.
 */
public class TextFill extends ElementNode {
}
