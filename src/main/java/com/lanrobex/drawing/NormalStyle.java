/*
 * Default paragraph style named Normal, with boolean property 1207 set to true.
 */
package com.lanrobex.drawing;

public final class NormalStyle extends ParaStyle {

	public NormalStyle() {
		defaultStyle = true;
		name = "Normal";
		setProperty(1207, BoolValue.TRUE);
	}
}
