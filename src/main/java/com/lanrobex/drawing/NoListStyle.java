/*
 * Default semi-hidden character style named No List, at priority 99.
 */
package com.lanrobex.drawing;

public final class NoListStyle extends CharStyle {
	public NoListStyle() {
		name = "No List";
		setSemiHidden(true);
		setPriority(99);
		defaultStyle = true;
	}
}
