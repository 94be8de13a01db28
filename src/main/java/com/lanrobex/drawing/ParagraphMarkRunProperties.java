package com.lanrobex.drawing;

/**
 * DOM node of the run properties of a paragraph mark.
 */
public class ParagraphMarkRunProperties extends ElementNode {
}
