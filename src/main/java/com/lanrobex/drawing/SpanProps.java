package com.lanrobex.drawing;

/**
 * The value that clears a property: set over an earlier value, it makes the key read as unset
 * (a picture reference, a style, a list) for the run it is applied to.
 */
public final class SpanProps extends Property {

	public static final SpanProps DEFAULT = new SpanProps();

	private SpanProps() {
	}

	@Override
	public SpanProps copy() {
		return this;
	}

	private Object readResolve() {
		return DEFAULT;
	}
}
