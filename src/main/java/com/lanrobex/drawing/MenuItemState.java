/*
 * Colors for a menu item: NORMAL while idle and PRESSED while a touch is down on it; PRESSED also
 * colors separators.
 */
package com.lanrobex.drawing;

import android.graphics.Color;

public enum MenuItemState {

	NORMAL(Color.parseColor("#FF2E2F34")), PRESSED(Color
			.parseColor("#FF616161")), ;

	private int color;

	private MenuItemState(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
