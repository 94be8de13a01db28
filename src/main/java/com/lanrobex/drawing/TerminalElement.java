/*
 * RejectingElement under another name, for elements that must have no child elements.
 */
package com.lanrobex.drawing;

public class TerminalElement extends RejectingElement {
	public TerminalElement(int namespaceIndex, String elementName) {
		super(namespaceIndex, elementName);
	}
	
	public TerminalElement(String elementName) {
        super(elementName);
    }
}
