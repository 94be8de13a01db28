/*
 * A paintable text range that carries a public offset and extent, each set through a plain setter.
 */
package com.lanrobex.drawing;

public abstract class SizedNode extends TextRange implements Paintable {

	public int offset, extent;

	public SizedNode() {
		super();
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public void setExtent(int extent) {
		this.extent = extent;
	}

}
