/*
 * Pairs a namespace URI with the fixed index XmlStreamParser assigns to it.
 */
package com.lanrobex.drawing;

public final class NamespaceMapping {
	public NamespaceMapping(String uri, int index) {
		this.uri = uri;
		this.index = index;
	}

	public String uri;
	public int index;
}
