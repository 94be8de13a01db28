/*
 * Builds a color-matrix filter that scales each RGB channel and adds an offset to lighten or
 * darken, with the amounts chosen by PathFillMode.
 */
package com.lanrobex.drawing;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public final class ColorFilterFactory {
	
	public static final ColorFilterFactory INSTANCE = new ColorFilterFactory();
	
	private ColorFilterFactory() {
	}
	
	/**
	 * Alpha passes through unchanged in every matrix. Any other PathFillMode returns null, meaning no
	 * filter.
	 */
	public static ColorFilter createFilter(PathFillMode pathFill) {
		// A null mode makes the enum switch throw NullPointerException.
		switch (pathFill) {
		// 0.6c + 102 maps 0 to 102 and 255 to 255, lifting dark colors most.
		case Lighten: {
			float matrix[] = { 0.6F, 0, 0, 0, 102F, 
					0, 0.6F, 0, 0, 102F, 
					0, 0, 0.6F, 0, 102F, 
					0, 0, 0, 1, 0 };
			ColorMatrix colorMatrix = new ColorMatrix(matrix);
			return new ColorMatrixColorFilter(colorMatrix);
		}
		// 0.8c + 51: 0 becomes 51, and 255 stays 255.
		case LightenLess: {
			float matrix[] = { 0.8F, 0, 0, 0, 51F, 
					0, 0.8F, 0, 0, 51F, 
					0, 0, 0.8F, 0, 51F, 
					0, 0, 0, 1, 0 };
			ColorMatrix colorMatrix = new ColorMatrix(matrix);
			return new ColorMatrixColorFilter(colorMatrix);
		}
		// Scaling alone: 255 becomes 153 here and 204 in DarkenLess, while black stays black.
		case Darken: {
			float matrix[] = { 0.6F, 0, 0, 0, 0, 
					0, 0.6F, 0, 0, 0, 
					0, 0, 0.6F, 0, 0, 
					0, 0, 0, 1, 0 };
			ColorMatrix colorMatrix = new ColorMatrix(matrix);
			return new ColorMatrixColorFilter(colorMatrix);
		}
		case DarkenLess: {
			float matrix[] = { 0.8F, 0, 0, 0, 0, 
					0, 0.8F, 0, 0, 0, 
					0, 0, 0.8F, 0, 0, 
					0, 0, 0, 1, 0 };
			ColorMatrix colorMatrix = new ColorMatrix(matrix);
			return new ColorMatrixColorFilter(colorMatrix);
		}
		default:
			return null;
		}
	}
}
