package com.lanrobex.drawing;

/**
 * DOM node of a section's footnotePr.
 */
public class FootnoteProperties extends ElementNode {
}
