/*
 * One xmlns declaration: its URI, its prefix with a trailing colon or empty, and its assigned
 * index.
 */
package com.lanrobex.drawing;

public final class NamespaceDeclaration {
	public int index;
	protected String uri;
	public String prefix;

	public NamespaceDeclaration() {
		this.prefix = "";
	}
}
