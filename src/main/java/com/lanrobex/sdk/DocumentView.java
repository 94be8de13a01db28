package com.lanrobex.sdk;

import android.view.View;

/**
 * A document view made by DocumentViewFactory: the view to show, and the controller that loads
 * and drives the document in it.
 */
public interface DocumentView {

	DocumentViewController getController();

	View asView();

	/**
	 * Releases the view; a load in progress is cancelled.
	 */
	void destroy();
}
