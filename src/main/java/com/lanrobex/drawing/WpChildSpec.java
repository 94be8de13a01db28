/*
 * Child specs fixed to namespace index -1001, the index used by the anchor and inline definitions.
 */
package com.lanrobex.drawing;

public final class WpChildSpec extends ChildSpec {
	
	
	public WpChildSpec(String name) {
		
		super(-1001, name);
	}

	public WpChildSpec(String name, ElementDefinition definition, boolean required) {
		
		super(-1001, name, definition, required);
	}
}
