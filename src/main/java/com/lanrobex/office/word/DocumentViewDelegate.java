/*
 * Adapts a WordDocumentView to the DocumentView interface. The constructor builds the view once,
 * and each interface method forwards to it, with the view also serving as its own controller.
 */
package com.lanrobex.office.word;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanrobex.drawing.WordDocumentView;
import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.DocumentViewController;

public class DocumentViewDelegate implements DocumentView {

	private WordDocumentView core;

	public DocumentViewDelegate(Context context, AttributeSet attrs) {
		core = new WordDocumentView(context, attrs);
	}

	@Override
	public DocumentViewController getController() {
		return core;
	}

	@Override
	public View asView() {
		return core.getView();
	}

	@Override
	public void destroy() {
		// Destroying only cancels loading on the wrapped view.
		core.cancelLoad();
	}
}
