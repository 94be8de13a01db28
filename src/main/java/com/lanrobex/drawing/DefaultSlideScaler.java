package com.lanrobex.drawing;

/**
 * The scaler of a presentation's slides when they are drawn outside a PresentationView, as for
 * printing: it starts at scale 1 and its caller sets the scale that fits the page.
 */
public final class DefaultSlideScaler extends SlideScaler {

	private final PresentationContext context;

	public DefaultSlideScaler(PresentationContext context) {
		this.context = context;
	}

	public final PresentationContext getContext() {
		return context;
	}
}
