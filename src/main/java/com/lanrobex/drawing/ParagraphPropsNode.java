package com.lanrobex.drawing;

/**
 * DOM node of a paragraph's properties (pPr) in the document tree. The properties themselves are
 * read by the streaming handlers; this node marks where they stood.
 */
public class ParagraphPropsNode extends ElementNode {
}
