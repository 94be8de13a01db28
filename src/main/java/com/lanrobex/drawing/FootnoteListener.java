package com.lanrobex.drawing;

/**
 * Receives the footnote or endnote properties of a section.
 */
public interface FootnoteListener {
	void setFootnoteProperties(NestedPropertyValue properties);
}
