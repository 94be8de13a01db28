package com.lanrobex.drawing;

/**
 * DOM node of a row-level customXml, which a SdtContentRowNode files between tr and sdt.
 */
public class CustomXmlRowNode extends ElementNode {
}
