package com.lanrobex.drawing;

public class BooleanValue2 implements PropertyValue {

	private boolean value;

	/**
	 * The constructor is private, so TRUE and FALSE are the only instances and valueOf always
	 * returns a shared one.
	 */
	private BooleanValue2(boolean value) {
		super();

		this.value = value;
	}

	public final static BooleanValue2 FALSE = new BooleanValue2(false);

	public final static BooleanValue2 TRUE = new BooleanValue2(true);

	public static BooleanValue2 valueOf(boolean b) {
		return b ? TRUE : FALSE;
	}

	@Override
	public final boolean matches(PropertyValue that) {
		if (!(that instanceof BooleanValue2)) {
			return false;
		}

		BooleanValue2 that0 = (BooleanValue2) that;

		return this.value == that0.value;
	}

	public final boolean getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value ? "TRUE" : "FALSE";
	}

}
