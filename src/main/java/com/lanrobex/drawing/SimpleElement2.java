package com.lanrobex.drawing;

/**
 * A child spec whose namespace index is always -1001.
 */
public final class SimpleElement2 extends ChildSpec {
	
	
	public SimpleElement2(String name) {
		
		super(-1001, name);
	}

	public SimpleElement2(String name, ElementDefinition definition, boolean required) {
		
		super(-1001, name, definition, required);
	}
}
