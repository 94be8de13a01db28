package com.lanrobex.office.powerpoint.view;

import com.lanrobex.drawing.ChartSeriesPair;
import com.lanrobex.drawing.PresentationContext;
import com.lanrobex.drawing.SlideScaler;

/**
 * Finds the slides of a presentation by number. Slides are numbered from the presentation's first
 * slide number (usually 1).
 */
public final class SlideShowNavigator {

	private final PresentationContext context;

	public SlideShowNavigator(PresentationContext context) {
		this.context = context;
	}

	public final int getFirstSlideNumber() {
		return context.getPresentationProperties().getFirstSlideNumber();
	}

	public final int getSlideCount() {
		return context.getSlideCount();
	}

	/**
	 * A view of slide number, drawn at the scaler's scale; null when there is no such slide.
	 */
	public final SlideView navigateToSlide(SlideScaler scaler, int number) {
		ChartSeriesPair slide = context.getSlide(number);
		return slide == null ? null : new SlideView(context, slide, scaler);
	}
}
