package com.lanrobex.office.powerpoint.extension.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanrobex.drawing.SlideShowController;
import com.lanrobex.office.powerpoint.view.PresentationView;
import com.lanrobex.sdk.DocumentView;
import com.lanrobex.sdk.DocumentViewController;

/**
 * The PowerPoint DocumentView that DocumentViewFactory.newPPTView makes: a PresentationView with
 * the SlideShowController that drives it.
 */
public class PPTDocumentView implements DocumentView {

	private final PresentationView view;

	private final SlideShowController controller;

	/**
	 * This (Context, AttributeSet) signature is the one DocumentViewFactory looks up by
	 * reflection, where attrs is passed as null.
	 */
	public PPTDocumentView(Context context, AttributeSet attrs) {
		view = new PresentationView(context, attrs);
		controller = new SlideShowController(view);
	}

	@Override
	public DocumentViewController getController() {
		return controller;
	}

	@Override
	public View asView() {
		return view;
	}

	@Override
	public void destroy() {
		controller.close();
	}
}
