package com.lanrobex.drawing;

/**
 * Told when a document view has scrolled to one of its ends.
 */
public interface ScrollCallback {
	/**
	 * verticalEnd is true when the view reached the bottom, false when it reached the top.
	 */
	void onScrolled(boolean verticalEnd);
}
