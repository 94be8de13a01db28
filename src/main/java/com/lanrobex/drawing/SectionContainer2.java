package com.lanrobex.drawing;

/**
 * DOM node of a section container that a SdtContentRowNode files among its children.
 */
public class SectionContainer2 extends ElementNode {
}
