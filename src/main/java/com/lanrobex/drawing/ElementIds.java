/*
 * Holds a fixed table of eleven element ids: slot 0 holds 208, slots 1 to 8 hold 200 to 207, and
 * slots 9 and 10 hold 209 and 210.
 */
package com.lanrobex.drawing;

public final class ElementIds {

	public static final int[] TYPE_IDS = new int[11];

	static {
		TYPE_IDS[0] = 208;

		TYPE_IDS[1] = 200;
		TYPE_IDS[2] = 201;
		TYPE_IDS[3] = 202;
		TYPE_IDS[4] = 203;
		TYPE_IDS[5] = 204;
		TYPE_IDS[6] = 205;
		TYPE_IDS[7] = 206;
		TYPE_IDS[8] = 207;

		TYPE_IDS[9] = 209;
		TYPE_IDS[10] = 210;
	}

	private WordPropertySet defaultStyle;

	public final WordPropertySet getDefaultStyle() {
		return defaultStyle;
	}

}
