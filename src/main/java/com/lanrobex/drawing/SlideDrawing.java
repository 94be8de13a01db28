package com.lanrobex.drawing;

/**
 * The drawing of a slide, master or notes page (PPDrawing): its OfficeArt drawing container, and
 * the master's shapes for date, footer, slide number and header that slides show.
 */
public final class SlideDrawing {

	EscherContainer drawingContainer;

	EscherContainer dateShape;

	EscherContainer footerShape;

	EscherContainer slideNumberShape;

	EscherContainer headerShape;

	public final EscherContainer getDrawingContainer() {
		return drawingContainer;
	}

	public final EscherContainer getDateShape() {
		return dateShape;
	}

	public final EscherContainer getFooterShape() {
		return footerShape;
	}

	public final EscherContainer getSlideNumberShape() {
		return slideNumberShape;
	}

	public final EscherContainer getHeaderShape() {
		return headerShape;
	}
}
