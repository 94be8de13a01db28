/*
 * A single shared instance stands for no fill. sameAs tests identity, and copy returns that same
 * instance.
 */
package com.lanrobex.drawing;

public class NoFill extends FillProperty {

	private NoFill() {
	}
	
	private final static NoFill INSTANCE = new NoFill();

	public final static NoFill getInstance() {
		return INSTANCE;
	}

	@Override
	public final boolean sameAs(Property other) {
		return (this == other);
	}

	@Override
	public String toString() {
		return "NoFill";
	}

	@Override
	public final FillProperty copy() {
		return INSTANCE;
	}
}
