package com.lanrobex.drawing;

/**
 * DOM node of a block of content that a SectionContainer files under its paragraphs.
 */
public class ContentBlock extends ElementNode {
}
