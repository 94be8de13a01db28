/*
 * Abstract base that keeps the TableStyleSource given to its constructor.
 */
package com.lanrobex.drawing;

public abstract class BaseElement {
	TableStyleSource source;
	
	public BaseElement(TableStyleSource source) {
		super();
		this.source = source;
	}
	
}
