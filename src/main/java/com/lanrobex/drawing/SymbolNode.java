/*
 * One parsed directory entry: name, type, sibling and child links, flags, size.
 */
package com.lanrobex.drawing;

public final class SymbolNode {
	String name;
	byte type;
	int left;
	int right;
	int child;

	public int flags;

	public long size;
}
