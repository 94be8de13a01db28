/*
 * Property holding a PANOSE byte array; matches compares array contents with Arrays.equals, so two
 * null arrays also match.
 */
package com.lanrobex.drawing;

import java.util.Arrays;

public class PanoseValue implements PropertyValue {

	private byte[] panose;

	public PanoseValue(byte[] panose) {
		super();
		this.panose = panose;
	}

	@Override
	public final boolean matches(PropertyValue o) {
		if (o instanceof PanoseValue) {
			PanoseValue other = (PanoseValue) o;
			return Arrays.equals(panose, other.panose);
		}
		return false;
	}

	@Override
	public String toString() {
		return "PANOSE(" + panose + ")";
	}

}
