/*
 * Fills in unset parts of rectangles and border arrays from another source while keeping values
 * already present.
 */
package com.lanrobex.drawing;

import android.graphics.Rect;

public final class RectUtils {

	public static void mergeRect(Rect target, int id, Rect that) {
		// A side equal to -1 counts as unset: target (-1, 10, -1, 50) merged with (5, 0, 80, 0)
		// becomes (5, 10, 80, 50).
		if (target.left == -1) {
			target.left = that.left;
		}
		if (target.top == -1) {
			target.top = that.top;
		}
		if (target.right == -1) {
			target.right = that.right;
		}
		if (target.bottom == -1) {
			target.bottom = that.bottom;
		}
	}

	public static void mergeBorders(boolean hasLeft, boolean hasTop,
			boolean hasRight, boolean hasBottom, BorderLine[] source,
			BorderLine[] target) {
		// Only a target slot still holding SOLID is replaced, and slots 0 to 3 are replaced only
		// when their paired flag is set; both arrays need at least six entries.
		if (hasLeft && target[0] == BorderLine.SOLID) {
			target[0] = source[0];
		}
		if (hasTop && target[1] == BorderLine.SOLID) {
			target[1] = source[1];
		}
		if (hasRight && target[2] == BorderLine.SOLID) {
			target[2] = source[2];
		}
		if (hasBottom && target[3] == BorderLine.SOLID) {
			target[3] = source[3];
		}
		// Slots 4 and 5 are merged regardless of the flags.
		if (target[4] == BorderLine.SOLID) {
			target[4] = source[4];
		}
		if (target[5] == BorderLine.SOLID) {
			target[5] = source[5];
		}
	}
}
