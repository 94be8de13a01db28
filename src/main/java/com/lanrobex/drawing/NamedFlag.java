/*
 * A mutable name paired with an on/off switch that starts disabled.
 */
package com.lanrobex.drawing;

public final class NamedFlag {
	
	public NamedFlag() {
		enabled = false; 
	}

	String name;
	public boolean enabled;
}
